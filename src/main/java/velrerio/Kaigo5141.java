/*
 * Modal dialog that adds, edits or deletes one row of transfertbl, which links a "from" user to a
 * "to" user with a time in minutes. The constructor stores the mode ("add", "mdy" or "del") and
 * the row id, then builds the widgets in setItem, fills them in setInitial (blank for add, read
 * from the database otherwise) and enables controls with setGroup. The update button validates
 * through chkItem and then runs transferInsert, transferUpdate or transferDelete. Each of these
 * opens its own connection, turns autocommit off, commits or rolls back, and closes everything in
 * finally. After a successful write the dialog switches to group "rtn", where only the return
 * button stays enabled.
 */
package velrerio;

import connect.CnSQLite;

import dbaccess.DbTransfer;
import dbaccess.DbTransfer_User;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoComboData;
import subroutine.KaigoItemCheck;
import subroutine.LogWrite;

public class Kaigo5141 extends JDialog{

	private static final long serialVersionUID = 1L;

	private final String prgname = "Kaigo5141";
	public static JFrame frame = null;

	private JPanel jPanel = null;

	private String sqlQuery;
	/**
	 * Holds the control that last started validation: "txttime" when the time field gains focus,
	 * "btnupt" when the update button fires; the time field's focusLost validates only while it
	 * still holds "txttime".
	 */
	private String itemName = null;

	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;

	private JComboBox<String> cmbuser1 = null;
	private JComboBox<String> cmbuser2 = null;

	private JTextField txttime = null;

	private JLabel lblfrom = null;
	private JLabel lblto = null;
	private JLabel lbldirection = null;
	private JLabel lbltime = null;
	private JLabel lbllit1 = null;

	private JLabel lblmsg = null;

	/**
	 * Parallel to the combo entries: the write methods index this array by the combo's selected
	 * index, so ids and names must stay in the same order.
	 */
	private int[] aryuserid = null;
	private String[] aryusername = null;
	/**
	 * One of "add", "mdy" or "del", fixed at construction; it also picks which write method the
	 * update button calls.
	 */
	private String tblmode = null;
	private int tblid = 0;
	/**
	 * Filled by setInitial from the loaded row; update keeps the add date, and delete passes both
	 * dates back unchanged.
	 */
	private String tbladddate = null;
	private String tbluptdate = null;

	private CnSQLite cnSQLite;

	private DbTransfer_User dbTransfer_User;
	private DbTransfer dbTransfer;

	private ResultSet rsTransfer_User;

	private final KaigoComboData kaigoComboData = new KaigoComboData();
	private KaigoItemCheck kaigoItemCheck = new KaigoItemCheck();
	private LogWrite logWrite = new LogWrite();

	/**
	 * Call order matters: getJPanel must create the panel before setItem adds to the jPanel field,
	 * and setItem must create the combos, field and buttons before setInitial and setGroup use
	 * them. With a modal flag, setVisible(true) blocks until the return button hides the dialog.
	 */
	public Kaigo5141(JDialog f, String title, boolean model, String p_mode, int p_id){

		super(f, title, model);

		tblmode = p_mode;
		tblid = p_id;

		// ウィンドウサイズを設定
		GetWindowSize size = new GetWindowSize();
		// ウィンドウサイズ初期値を設定
		size = new GetWindowSize();
        int[] dimension = size.calcSize(CommonArea.osName, 400, 200);

		setSize(dimension[0], dimension[1]);
		setLocationRelativeTo(null);

		add(getJPanel(), null);

		setItem();
		setInitial();
		setGroup(tblmode);
		setVisible(true);
	}

	/**
	 * Uses a null layout, so every child added later needs its own setBounds.
	 */
	private JPanel getJPanel(){
		if (jPanel == null){
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(400, 200));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend(){
		if (btnend == null){
			btnend = new JButton();
			btnend.setBounds(300, 10, 79, 29);
			btnend.setText("戻る");
			// Not focusable, so clicking it does not take focus from the time field and trigger
			// that field's focusLost check.
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
			 		setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JButton getBtnupt(){
		if (btnupt == null){
			btnupt = new JButton();
			btnupt.setBounds(220, 120, 79, 29);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					itemName = "btnupt";
					// Nothing is written unless all checks in chkItem pass; the failing check
					// leaves its message in lblmsg.
					if(chkItem()){
						// The group switches to "rtn" and the success message is shown only when
						// the insert, update or delete succeeds; otherwise an error message is shown.
						if (tblmode.equals("add"))	{
							if (!transferInsert()) { lblmsg.setText("登録に失敗しました。"); return; }
							setGroup("rtn");
							lblmsg.setText("登録しました。");
						}
						if (tblmode.equals("mdy"))	{
							if (!transferUpdate()) { lblmsg.setText("更新に失敗しました。"); return; }
							setGroup("rtn");
							lblmsg.setText("更新しました。");
						}
						if (tblmode.equals("del"))	{
							if (!transferDelete()) { lblmsg.setText("削除に失敗しました。"); return; }
							setGroup("rtn");
							lblmsg.setText("削除しました。");
						}
					}
				}
			});
		}
		return btnupt;
	}

	/**
	 * Restores the fields from their source (blanks for add, a fresh database read otherwise) and
	 * reapplies the mode's enable state; it is disabled in "del" and "rtn".
	 */
	private JButton getBtncan(){
		if (btncan == null){
			btncan = new JButton();
			btncan.setBounds(300, 120, 79, 29);
			btncan.setText("取消");
			btncan.setFocusable(false);
			btncan.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setInitial();
					setGroup(tblmode);
				}
			});
		}
		return btncan;
	}

	private JComboBox<String> getCmbuser1(String[] aryuser){
		if (cmbuser1 == null){
			cmbuser1 = new JComboBox<>(aryuser);
			cmbuser1.setBounds(20, 70, 119, 24);
			cmbuser1.setBackground(Color.white);
			cmbuser1.setMaximumRowCount(20);
			cmbuser1.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Enter only runs validation so the message label shows any problem; it does
					// not save.
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			cmbuser1.addActionListener (new ActionListener () {
				public void actionPerformed(ActionEvent e) {
				}
			});
		}
		return cmbuser1;
	}

	private JComboBox<String> getCmbuser2(String[] aryuser){
		if (cmbuser2 == null){
			cmbuser2 = new JComboBox<>(aryuser);
			cmbuser2.setBounds(190, 70, 119, 24);
			cmbuser2.setBackground(Color.white);
			cmbuser2.setMaximumRowCount(20);
			cmbuser2.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			cmbuser2.addActionListener (new ActionListener () {
				public void actionPerformed(ActionEvent e) {
				}
			});
		}
		return cmbuser2;
	}

	private JTextField getTxttime(){
		if (txttime == null){
			txttime = new JTextField();
			txttime.setBounds(310, 70, 69, 24);
			txttime.setHorizontalAlignment(JTextField.RIGHT);
			txttime.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txttime.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e) {
				    // A null subset list lets the input method enter any characters, whatever mode
				    // an earlier field left it in.
				    txttime.getInputContext().setCharacterSubsets(null);
					txttime.setBackground(new Color(255, 255, 000));
						itemName = "txttime";
				}
				public void focusLost(FocusEvent e){
					txttime.setBackground(Color.white);
					// Validates the time only if focus reached this field through focusGained,
					// which sets itemName to "txttime".
					if (itemName.equals("txttime")) chkTime();
				}
			});
		}
		return txttime;
	}

	private void setItem(){

		// Index 0 of these lists is treated by chkItem as "nothing selected", so it must not be a
		// real user.
		KaigoComboData.DtCmbuserData dtCmbuserData = kaigoComboData.getCmbuserData("cmb");
		aryuserid = dtCmbuserData.getSavid();
		aryusername = dtCmbuserData.getSavname();

		lblfrom = new JLabel();
		setLabel(lblfrom, 20, 50, 119, 19, "利用者", Color.RED);
		jPanel.add(lblfrom, null);

		lbldirection = new JLabel();
		setLabel(lbldirection, 140, 50, 49, 19, "方向", Color.RED);
		jPanel.add(lbldirection, null);

		lblto = new JLabel();
		setLabel(lblto, 190, 50, 119, 19, "利用者", Color.RED);
		jPanel.add(lblto, null);

		lbltime = new JLabel();
		setLabel(lbltime, 310, 50, 69, 19, "時間(分)", Color.RED);
		jPanel.add(lbltime, null);

		lbllit1 = new JLabel();
		setLabel(lbllit1, 140, 70, 49, 24, "-->", Color.BLACK);
		jPanel.add(lbllit1, null);

		lblmsg = new JLabel();
		lblmsg.setBounds(20, 95, 300, 24);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");
		jPanel.add(lblmsg, null);

		jPanel.add(getBtnend(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);

		// Both combos are built from the same name array, so a given index means the same user in
		// either one.
		jPanel.add(getCmbuser1(aryusername), null);
		jPanel.add(getCmbuser2(aryusername), null);
		jPanel.add(getTxttime(), null);

	}

	private void setLabel(JLabel lnkname, int posx, int posy, int width, int height, String title, Color color){
		lnkname.setBounds(posx, posy, width, height);
		lnkname.setHorizontalAlignment(JLabel.CENTER);
		lnkname.setBackground(new Color(230, 230, 230));
		lnkname.setOpaque(true);
		lnkname.setBorder(new LineBorder(Color.BLACK));
		lnkname.setForeground(color);
		lnkname.setText(title);
	}

	/**
	 * In add mode both combos go back to index 0, the entry chkItem rejects, and the time is
	 * cleared. In other modes the row with id tblid is read, joining usertbl twice for the two
	 * users' names.
	 */
	private void setInitial(){

		if (tblmode.equals("add")){
			cmbuser1.setSelectedIndex(0);
			cmbuser2.setSelectedIndex(0);
			txttime.setText("");
		}else{
			try {
				cnSQLite = new CnSQLite();
				dbTransfer_User = new DbTransfer_User();
				rsTransfer_User = null;

				sqlQuery = "";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " transfer.direction AS direction,transfer.transfer AS transfer,transfer.adddate AS adddate,transfer.uptdate AS uptdate";
				sqlQuery = sqlQuery + ",user1.name1 AS user1name1,user1.name2 AS user1name2,user1.kana1 AS user1kana1,user1.kana2 AS user1kana2";
				sqlQuery = sqlQuery + ",user2.name1 AS user2name1,user2.name2 AS user2name2,user2.kana1 AS user2kana1,user2.kana2 AS user2kana2";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " transfertbl AS transfer";
				sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user1 ON user1.id = transfer.user1id";
				sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user2 ON user2.id = transfer.user2id";
				sqlQuery = sqlQuery + " WHERE";
				// tblid is an int, so the concatenated value is always a plain number.
				sqlQuery = sqlQuery + " transfer.id = " + tblid;

				rsTransfer_User = dbTransfer_User.readSequential(sqlQuery, "Kaigo5141");
				if(rsTransfer_User != null){
					String struser1name = rsTransfer_User.getString("user1name1") + rsTransfer_User.getString("user1name2");
					// The joined name must match a combo entry's text exactly; on a non-editable
					// JComboBox an item not in the list leaves the current selection unchanged.
					cmbuser1.setSelectedItem(struser1name);

					String struser2name = rsTransfer_User.getString("user2name1") + rsTransfer_User.getString("user2name2");
					cmbuser2.setSelectedItem(struser2name);

					txttime.setText(Integer.toString(rsTransfer_User.getInt("transfer")));

					tbladddate = rsTransfer_User.getString("adddate");
					tbluptdate = rsTransfer_User.getString("uptdate");
				}
			}catch (Exception e){
				StackTraceElement[] st = e.getStackTrace();
				// Log line is the program name, the line number from the top stack frame, the
				// exception class and its message; the fields keep whatever was set before the
				// failure.
				String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(CommonArea.log_path, strLog);
				e.printStackTrace();
			}finally {
				dbTransfer_User.closeDB("Kaigo5141");
				cnSQLite.closeCN();
			}
		}
	}

	/**
	 * Any group other than the four shown changes nothing. "del" keeps the update button enabled
	 * so pressing it confirms the delete, while the user fields are locked. "rtn" leaves only the
	 * return button usable.
	 */
	private void setGroup(String p_grp){

		if(p_grp.equals("add") || p_grp.equals("mdy")){
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			cmbuser1.setEnabled(true);
			cmbuser2.setEnabled(true);
			cmbuser1.setFocusable(true);
			cmbuser2.setFocusable(true);
			txttime.setFocusable(true);
			cmbuser1.requestFocus(true);
		}
		if(p_grp.equals("del")){
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(true);
			cmbuser1.setEnabled(false);
			cmbuser2.setEnabled(false);
			txttime.setFocusable(false);
		}

		if(p_grp.equals("rtn")){
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			cmbuser1.setEnabled(false);
			cmbuser2.setEnabled(false);
			txttime.setFocusable(false);
		}
	}

	/**
	 * Returns the check result, and on failure copies the checker's message into lblmsg.
	 */
	private boolean setRtnCode(KaigoItemCheck p_obj){

		boolean rtncode = true;

		if(p_obj.getRtncode()){
			rtncode = true;
		}else{
			lblmsg.setText(p_obj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}

	private boolean chkTime(){
		lblmsg.setText("");
		// Replaces the shared checker with the object checktransfer returns, and setRtnCode reads
		// its result and message from that object.
		kaigoItemCheck = kaigoItemCheck.checktransfer(txttime.getText(), true);
		return setRtnCode(kaigoItemCheck);
	}

	/**
	 * Checks run in order and stop at the first failure, which sets the message and moves focus to
	 * the bad control: from user, to user, same user, then time. For example, choosing the same
	 * name in both combos shows the same-user message and focuses cmbuser2.
	 */
	private boolean chkItem(){
		lblmsg.setText("");

		if(cmbuser1.getSelectedIndex() == 0){
			lblmsg.setText("利用者を選択してください。");
			cmbuser1.requestFocus();
			return false;
		}
		if(cmbuser2.getSelectedIndex() == 0){
			lblmsg.setText("利用者を選択してください。");
			cmbuser2.requestFocus();
			return false;
		}

		String wk_from = cmbuser1.getSelectedItem().toString();
		String wk_to = cmbuser2.getSelectedItem().toString();
		// Compares display text rather than ids, so two users whose name1+name2 give the same text
		// are treated as the same user.
		if(wk_from.equals(wk_to)){
			lblmsg.setText("同一利用者が選択されています。");
			cmbuser2.requestFocus();
			return false;
		}

		if (! chkTime()) return false;

		return true;

	}

	private boolean transferInsert(){

		boolean rtnCode = false;

		Date date = new Date();
		// Seventeen-digit timestamp: year 4, month, day, hour, minute and second 2 each, then
		// milliseconds 3; it is written to both dates of a new row.
		SimpleDateFormat fmt =new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {
			cnSQLite = new CnSQLite();
			dbTransfer = new DbTransfer();

			cnSQLite.dataAutoCommit(false, "Kaigo5141");

			// Id 0 is used for the new row, and direction is always 1 on every write path.
			dbTransfer.id = 0;
			dbTransfer.user1id =aryuserid[cmbuser1.getSelectedIndex()];
			dbTransfer.user2id =aryuserid[cmbuser2.getSelectedIndex()];
			dbTransfer.direction = 1;
			// If the text is not an integer, parseInt throws; the catch then rolls back, logs and
			// returns false.
			dbTransfer.transfer = Integer.parseInt(txttime.getText());
			dbTransfer.adddate = nowDate;
			dbTransfer.uptdate = nowDate;

			rtnCode = dbTransfer.dataInsert("Kaigo5141");
			// On a false result the transaction is rolled back and false is returned; finally
			// still closes the data object and the connection.
			if(!rtnCode){
				cnSQLite.dataRollback("Kaigo5141");
				return false;
			}

			cnSQLite.dataCommit("Kaigo5141");
			cnSQLite.dataAutoCommit(true, "Kaigo5141");

		}catch (Exception e){
			cnSQLite.dataRollback("Kaigo5141");
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			return false;
		}finally {
			dbTransfer.closeDB("Kaigo5141");
			cnSQLite.closeCN();
		}

		return true;

	}

	/**
	 * Writes the selected users and time to row tblid, keeping the add date loaded by setInitial
	 * and stamping a new update date.
	 */
	private boolean transferUpdate(){

		boolean rtnCode = false;

		Date date = new Date();
		SimpleDateFormat fmt =new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {
			cnSQLite = new CnSQLite();
			dbTransfer = new DbTransfer();

			cnSQLite.dataAutoCommit(false, "Kaigo5141");

			dbTransfer.id = tblid;
			dbTransfer.user1id =aryuserid[cmbuser1.getSelectedIndex()];
			dbTransfer.user2id =aryuserid[cmbuser2.getSelectedIndex()];
			dbTransfer.direction = 1;
			dbTransfer.transfer = Integer.parseInt(txttime.getText());
			dbTransfer.adddate = tbladddate;
			dbTransfer.uptdate = nowDate;

			rtnCode = dbTransfer.dataUpdate("Kaigo5141");
			if(!rtnCode){
				cnSQLite.dataRollback("Kaigo5141");
				return false;
			}

			cnSQLite.dataCommit("Kaigo5141");
			cnSQLite.dataAutoCommit(true, "Kaigo5141");

		}catch (Exception e){
			cnSQLite.dataRollback("Kaigo5141");
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			return false;
		}finally {
			dbTransfer.closeDB("Kaigo5141");
			cnSQLite.closeCN();
		}

		return true;

	}

	/**
	 * Sends the row id with the values currently shown and both stored dates, then commits or
	 * rolls back the same way as insert and update.
	 */
	private boolean transferDelete(){

		boolean rtnCode = false;

		try {
			cnSQLite = new CnSQLite();
			dbTransfer = new DbTransfer();

			cnSQLite.dataAutoCommit(false, "Kaigo5141");

			dbTransfer.id = tblid;
			dbTransfer.user1id =aryuserid[cmbuser1.getSelectedIndex()];
			dbTransfer.user2id =aryuserid[cmbuser2.getSelectedIndex()];
			dbTransfer.direction = 1;
			dbTransfer.transfer = Integer.parseInt(txttime.getText());
			dbTransfer.adddate = tbladddate;
			dbTransfer.uptdate = tbluptdate;

			rtnCode = dbTransfer.dataDelete("Kaigo5141");
			if(!rtnCode){
				cnSQLite.dataRollback("Kaigo5141");
				return rtnCode;
			}

			cnSQLite.dataCommit("Kaigo5141");
			cnSQLite.dataAutoCommit(true, "Kaigo5141");

		}catch (Exception e){
			cnSQLite.dataRollback("Kaigo5141");
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			return false;
		}finally {
			dbTransfer.closeDB("Kaigo5141");
			cnSQLite.closeCN();
		}

		return true;
		
	}

}
