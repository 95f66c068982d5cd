/*
 * Shows a modal dialog where the user picks a date range on a month calendar and chooses between
 * two outputs, labelled time (時間) and points (点数), before printing. The constructor sizes the
 * window and calls setItem, which lays out all components with absolute bounds and opens the
 * calendar on CommonArea.planyymm. The month buttons and the cancel button move the shown month by
 * calling KaigoSetDate and then reading its static fields. Clicking a day cell stores a yyyymmdd
 * value in tblfdate or tbltdate, depending on which range field is currently focusable. The print
 * button checks the range with chkItem and passes both dates to the init of kaigo2211 or
 * kaigo2212, depending on the selected radio button.
 */
package obrenix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoSetDate;
import subroutine.SetCalendar;

/**  
* システム名     ： 介護保険システムＮＥＸＴ
* サブシステム名 ： 介護保険処理
* プログラム名   ： 特定の期間内でのサービス点数表
*/
public class Kaigo2210 extends JDialog {

    private static final long serialVersionUID = 1L;
    
    public static JFrame frame = null;

    private JPanel jPanel = null;
    private JButton btnend= null;
    private JButton btnprt = null;
    private JButton btncan = null;
    private JButton btnprev = null;
    private JButton btnnext = null;

    private JRadioButton rdotime = null;
    private JRadioButton rdopoint = null;
    private JTextField txtfdate = null;
    private JTextField txttdate = null;
    private JTextField txtyymm = null;
    /**
     * Day cells for a 6-row by 7-column grid (42 in all), filled row by row so that index = row *
     * 7 + col; setCalendar sets their text, colour and visibility.
     */
    private JTextField txtdate[] = new JTextField[42];
    
    private JLabel lbllit = null;
    private final JLabel lblweek[] = new JLabel[7];
    private JLabel lblmsg = null;

    private ButtonGroup rdogroup = null;
    
    /**
     * Chosen start and end dates as yyyymmdd integers; both stay 0 until a day cell is clicked for
     * that side, and chkDate relies on that 0.
     */
    private int tblfdate     = 0;
    private int tbltdate     = 0;
    /**
     * First day of the shown month as yyyymmdd (yyyymm * 100 + 1); it is the base that addMonth
     * moves from.
     */
    private int savdate      = 0;

    /**
     * Shown month as yyyymm; the day-cell handler prefixes a clicked day with it, and setCalendar
     * uses it for the visible-day range.
     */
    private int savyymm      = 0;

    private String fmtyymm   = "";
    private String fmtdate   = "";
    
    private final String aryweekname[] = { "日","月","火","水","木","金","土" };
    
    /**
     * Per-cell year, month, day, weekday code and holiday name, refilled by each setCalendar call
     * and indexed like txtdate.
     */
    private int[] aryyy;
    private int[] arymm;
    private int[] arydd;
    private int[] aryweek;
    private String[] aryholiday;

    /**
     * Shared date helper: each call is followed by reads of KaigoSetDate's static fields, so a
     * read taken before the call would give the previous result.
     */
    private final KaigoSetDate kaigoSetDate = new KaigoSetDate();
    
    /**
     * The two outputs behind the radio buttons; each gets the start and end dates through init
     * when print is pressed.
     */
    private final Kaigo2211PDFBox kaigo2211 = new Kaigo2211PDFBox();
    private final Kaigo2212PDFBox kaigo2212 = new Kaigo2212PDFBox();
    
    
    /**
     * Builds the whole dialog and shows it at once; because the dialog can be modal, setVisible at
     * the end may block until the dialog is hidden.
     */
    public Kaigo2210(JFrame f, String title, boolean model) {
        super(f,title,model);

        GetWindowSize getWindowSize = new GetWindowSize();
        
        getWindowSize = new GetWindowSize();
        // The size comes from calcSize, given the OS name and a base of 390 by 425.
        int[] size = getWindowSize.calcSize(CommonArea.osName,390,425);
        setSize(size[0],size[1]);	
        setLocationRelativeTo(null);
        //最背面レイヤー
        add(getJPanel(), null);
        //各項目の配置・設定
        setItem();
        // For a modal dialog, Swing returns from this call only after the dialog is hidden, for
        // example by the 戻る button.
        setVisible(true);
    }
    private JPanel getJPanel() {
        if (jPanel == null) {
            jPanel = new JPanel();
            jPanel.setBackground(new Color(255,255,240));
            jPanel.setPreferredSize(new Dimension(390,420));
            // Null layout: every child is placed only by its own setBounds call, so moving an item
            // means changing its coordinates.
            jPanel.setLayout(null);
        }
        return jPanel;
    }

    private JButton getBtnend() {
        if (btnend == null) {
            btnend = new JButton();
            btnend.setBounds(290,10,80,30);
            btnend.setText("戻る");
            btnend.setFocusable(false);
            btnend.addActionListener(
                new ActionListener(){
                    @Override
                    public void actionPerformed(ActionEvent e){
                        // Only hides the dialog; the fields keep their values until the object is
                        // dropped.
                        setVisible(false);
                    }
                }
            );
        }
        return btnend;
    }
    private JButton getBtnprt() {
        if (btnprt == null) {
            btnprt = new JButton();
            btnprt.setBounds(210,350,80,30);
            btnprt.setText("印刷");
            btnprt.setFocusable(false);
            btnprt.addActionListener(
                new ActionListener(){
                    @Override
                    public void actionPerformed(ActionEvent e){
                        // Nothing is printed unless chkItem passes; on failure the reason is shown
                        // in lblmsg.
                        if(chkItem()){
                            // The ButtonGroup allows only one of the two buttons to be selected,
                            // so at most one init runs for each click.
                            if(rdotime.isSelected()){
                                kaigo2211.init(tblfdate,tbltdate);
                            }
                            if(rdopoint.isSelected()){
                                kaigo2212.init(tblfdate,tbltdate);
                            }
                        }
                    }
                }
            );
        }
        return btnprt;
    }
    private JButton getBtncan() {
        if (btncan == null) {
            btncan = new JButton();
            btncan.setBounds(290,350,80,30);
            btncan.setText("取消");
            btncan.setFocusable(false);
            btncan.addActionListener(
                new ActionListener(){
                    @Override
                    public void actionPerformed(ActionEvent e){
                        // Returns the calendar to the plan month, for example yyyymm * 100 + 1 for
                        // its first day, but leaves any chosen start and end dates and their text
                        // as they are.
                        savdate = CommonArea.planyymm * 100 + 1;
                        savyymm = CommonArea.planyymm;
                        kaigoSetDate.fmtDate(savdate);
                        fmtyymm = KaigoSetDate.fmtyymm;
                        txtyymm.setText(fmtyymm);
                        setCalendar(savyymm);
                    }
                }
            );
        }
        return btncan;
    }
    private JButton getBtnprev() {
        if (btnprev == null) {
            btnprev = new JButton();
            btnprev.setBounds(20,100,49,20);
            btnprev.setText("<");
            btnprev.setFocusable(false);
            btnprev.addActionListener(
                new ActionListener(){
                    @Override
                    public void actionPerformed(ActionEvent e){
                        // Moves back one month from savdate, then copies the new date, month and
                        // label from KaigoSetDate before redrawing the grid.
                        kaigoSetDate.addMonth(savdate,-1);
                        savdate = KaigoSetDate.savdate;
                        savyymm = KaigoSetDate.savyymm;
                        fmtyymm = KaigoSetDate.fmtyymm;
                        txtyymm.setText(fmtyymm);
                        setCalendar(savyymm);
                    }
                }
            );
        }
        return btnprev;
    }
    private JButton getBtnnext() {
        if (btnnext == null) {
            btnnext = new JButton();
            btnnext.setBounds(190,100,49,20);
            btnnext.setText(">");
            btnnext.setFocusable(false);
            btnnext.addActionListener(
                new ActionListener(){
                    @Override
                    public void actionPerformed(ActionEvent e){
                        // Same as the previous-month handler with +1, so the grid moves forward
                        // one month.
                        kaigoSetDate.addMonth(savdate,1);
                        savdate = KaigoSetDate.savdate;
                        savyymm = KaigoSetDate.savyymm;
                        fmtyymm = KaigoSetDate.fmtyymm;
                        txtyymm.setText(fmtyymm);
                        setCalendar(savyymm);
                    }
                }
            );
        }
        return btnnext;
    }

    //各項目配置用のコンポーネント
    private JRadioButton getRdotime() {
        if (rdotime == null) {
            rdotime = new JRadioButton("時間");
            rdotime.setBounds(20,50,79,19);
            rdotime.setBackground(new Color(255,255,240));
            rdotime.setBorderPainted(true);
            rdotime.setBorder(new LineBorder(new Color(100,100,100)));
            rdotime.setHorizontalAlignment(JLabel.CENTER);
            rdotime.setFocusable(false);
        }
        return rdotime;
    }
    private JRadioButton getRdopoint() {
        if (rdopoint == null) {
            rdopoint = new JRadioButton("点数");
            rdopoint.setBounds(100,50,79,19);
            rdopoint.setBackground(new Color(255,255,240));
            rdopoint.setBorderPainted(true);
            rdopoint.setBorder(new LineBorder(new Color(100,100,100)));
            rdopoint.setHorizontalAlignment(JLabel.CENTER);
            rdopoint.setFocusable(false);
        }
        return rdopoint;
    }

    private JTextField getTxtfdate() {
        if (txtfdate == null) {
            txtfdate = new JTextField();
            txtfdate.setBounds(20,70,159,20);
            txtfdate.setBackground(new Color(230,230,230));
            txtfdate.setFocusable(false);
            txtfdate.setEditable(false);
            txtfdate.setHorizontalAlignment(JTextField.CENTER);
            txtfdate.addMouseListener(
                new MouseAdapter(){
                    @Override
                    public void mousePressed(MouseEvent e){
                        // The focusable flag marks which side a day click fills; it is not used
                        // for real keyboard focus.
                        txtfdate.setFocusable(true);
                        txttdate.setFocusable(false);
                        txtfdate.setBackground(new Color(255,255,0));
                        txttdate.setBackground(new Color(230,230,230));
                    }
                }
            );
        }
        return txtfdate;
    }
    private JTextField getTxttdate() {
        if (txttdate == null) {
            txttdate = new JTextField();
            txttdate.setBounds(210,70,159,20);
            txttdate.setBackground(new Color(230,230,230));
            txttdate.setFocusable(false);
            txttdate.setEditable(false);
            txttdate.setHorizontalAlignment(JTextField.CENTER);
            txttdate.addMouseListener(
                new MouseAdapter(){
                    @Override
                    public void mousePressed(MouseEvent e){
                        txtfdate.setFocusable(false);
                        txttdate.setFocusable(true);
                        txtfdate.setBackground(new Color(230,230,230));
                        txttdate.setBackground(new Color(255,255,0));
                    }
                }
            );
        }
        return txttdate;
    }

    private JTextField getTxtyymm() {
        if (txtyymm == null) {
            txtyymm = new JTextField();
            txtyymm.setBounds(70,100,119,20);
            txtyymm.setBackground(new Color(230,230,230));
            txtyymm.setFocusable(false);
            txtyymm.setHorizontalAlignment(JTextField.CENTER);
        }
        return txtyymm;
    }
    /**
     * Creates the cell once per index; its listener captures idx, so each cell always reads its
     * own entry in arydd.
     */
    private JTextField getTxtdate(int idx,int posx,int posy) {
        if (txtdate[idx] == null) {
            txtdate[idx] = new JTextField();
            txtdate[idx].setBounds(posx,posy,49,29);
            txtdate[idx].setHorizontalAlignment(JTextField.CENTER);
            txtdate[idx].setBackground(new Color(230,230,230));
            txtdate[idx].setFocusable(false);
            txtdate[idx].addMouseListener(
                new MouseAdapter(){
                    @Override
                    public void mousePressed(MouseEvent e){
                        // After setItem, only one of the two range fields is focusable at a time,
                        // so each click fills exactly one side.
                        if(txtfdate.isFocusable()){
                            // Only cells of the shown month are visible and clickable, so
                            // arydd[idx] is a day of savyymm; for example, yyyymm = Y * 100 + 7
                            // and day 15 give Y * 10000 + 715.
                            tblfdate = savyymm * 100 + arydd[idx];
                            kaigoSetDate.fmtDate(tblfdate);
                            fmtdate = KaigoSetDate.fmtdate;
                            txtfdate.setText(fmtdate);
                            // After the start is set, the end becomes the target, so two clicks in
                            // a row pick start and then end.
                            txtfdate.setFocusable(false);
                            txttdate.setFocusable(true);
                            txtfdate.setBackground(new Color(230,230,230));
                            txttdate.setBackground(new Color(255,255,0));
                        } else
                        if(txttdate.isFocusable()){
                            tbltdate = savyymm * 100 + arydd[idx];
                            kaigoSetDate.fmtDate(tbltdate);
                            fmtdate = KaigoSetDate.fmtdate;
                            txttdate.setText(fmtdate);
                            // After the end is set, the target moves back to the start, so a third
                            // click begins a new range.
                            txtfdate.setFocusable(true);
                            txttdate.setFocusable(false);
                            txtfdate.setBackground(new Color(255,255,0));
                            txttdate.setBackground(new Color(230,230,230));
                        }
                    }
                }
            );
        }
        return txtdate[idx];
    }

    //JLabelの作成、日付テキストの配置、コンポーネントの登録を行う
    private void setItem(){
       
        //区切り記号ラベルの作成
        lbllit = new JLabel();
        lbllit.setBounds(180, 70, 29, 20);
        lbllit.setHorizontalAlignment(JLabel.CENTER);
        lbllit.setBackground(new Color(230,230,230));
        lbllit.setOpaque(true);
        lbllit.setBorder(new LineBorder(Color.BLACK));
        lbllit.setText("\u301c");
        jPanel.add(lbllit);
        //メッセージラベルの作成
        lblmsg = new JLabel();
        lblmsg.setBounds(20, 330, 300, 20);
        lblmsg.setForeground(Color.red);
        lblmsg.setOpaque(false);
        lblmsg.setText("");
        jPanel.add(lblmsg);
        //週ラベルの作成
        for (int i = 0;i < 7;i++){
            lblweek[i] = new JLabel();
            int posx = (i * 50) + 20;
            int posy = 130;
            lblweek[i].setBounds(posx, posy, 49, 19);
            lblweek[i].setHorizontalAlignment(JLabel.CENTER);
            switch(i) {
            case 0:
                lblweek[i].setBackground(new Color(255,100,0));
                lblweek[i].setForeground(new Color(255,255,255));
                break;
            case 6:
                lblweek[i].setBackground(new Color(0,100,255));
                lblweek[i].setForeground(new Color(255,255,255));
                break;
            default:
                lblweek[i].setBackground(new Color(230,230,230));
                lblweek[i].setForeground(new Color(0,0,0));
                break;
            }
            lblweek[i].setOpaque(true);
            lblweek[i].setBorder(new LineBorder(Color.BLACK));
            lblweek[i].setText(aryweekname[i]);
            jPanel.add(lblweek[i]);
        }
        //コンポーネントの登録
        //各種ボタンの配置
        jPanel.add(getBtnend(),null);
        jPanel.add(getBtnprt(), null);
        jPanel.add(getBtncan(), null);
        jPanel.add(getBtnprev(), null);
        jPanel.add(getBtnnext(), null);
        //ラジオボタン
        jPanel.add(getRdotime(),null);
        jPanel.add(getRdopoint(),null);
        //日付ボタン(テキスト)
        jPanel.add(getTxtfdate(),null);
        jPanel.add(getTxttdate(),null);
        //年月テキスト
        jPanel.add(getTxtyymm(),null);
        //日付のテキスト
        int ix1 = 0;
        // Lays out the 42 cells: for row 5, col 6, ix1 is 41, x = 6 * 50 + 20 = 320 and y = 5 * 30
        // + 150 = 300.
        for(int row = 0; row < 6; row++){
            for(int col = 0; col < 7; col++){
                int posx1 = (col * 50) + 20;
                int posy1 = (row * 30) + 150;
                jPanel.add(getTxtdate(ix1,posx1,posy1), null);
                ix1++;
            }
        }
        //ボタングループの登録
        rdogroup = new ButtonGroup();
        jPanel.add(getRdotime(),null);
        jPanel.add(getRdopoint(),null);
        rdogroup.add(rdotime);
        rdogroup.add(rdopoint);
        //各種状態初期化
        //時間選択
        rdotime.setSelected(true);
        //カレンダーの設定
        savdate = CommonArea.planyymm * 100 + 1;
        savyymm = CommonArea.planyymm;
        kaigoSetDate.fmtDate(savdate);
        fmtyymm = KaigoSetDate.fmtyymm;
        txtyymm.setText(fmtyymm);
        setCalendar(savyymm);
        //日付開始項目へフォーカス
        txtfdate.setFocusable(true);
        txttdate.setFocusable(false);
        txtfdate.setBackground(new Color(255,255,0));
        txttdate.setBackground(new Color(230,230,230));
    }

    
    /**
     * 日付のテキストを日付に応じて表示設定する。
     * 
     * @param p_yymm  表示したい年月
     */
    
    private void setCalendar(int p_yymm) {

        // Any yyyymmdd from day 1 to day 31 of the shown month lies in this range; dates of the
        // neighbouring months fall outside it.
        int sdate = savyymm * 100 + 1;						//選択年月の月初の日付
        int edate = savyymm * 100 + 31;						//選択年月の月末の日付
    
        //日付のオブジェクト作成
        SetCalendar setCalendar = new SetCalendar();
        // The returned calendar object supplies the five parallel 42-entry arrays used below.
        setCalendar = setCalendar.getCalendar(p_yymm);
        //年月の日を分解
        aryyy     = setCalendar.getCalyy();					//カレンダーの年領域
        arymm     = setCalendar.getCalmm();					//カレンダーの月領域
        arydd     = setCalendar.getCaldd();					//カレンダーの日付領域
        aryweek   = setCalendar.getCalweek();				//カレンダーの曜日領域
        aryholiday= setCalendar.getCalholiday();			//カレンダーの祝日領域
        
        for (int i = 0;i < 42;i++) {
            // Builds yyyymmdd for the cell so it can be compared with sdate and edate.
            int wrkymd = aryyy[i] * 10000 + arymm[i] * 100 + arydd[i];
            //月ごとに日付の表示を変える
            if ((wrkymd >= sdate) && (wrkymd <= edate)) {
                txtdate[i].setVisible(true);
            } else {
                txtdate[i].setVisible(false);
            }
            //日付のテキストを設定
            txtdate[i].setText(Integer.toString(arydd[i]));
            //休日を確認、また色の設定をおこなう。
            if (aryholiday[i].equals("")) {
                txtdate[i].setToolTipText(null);
                if (aryweek[i] == 1) {
                    txtdate[i].setForeground(new Color(255, 0, 0));
                } else if (aryweek[i] == 7) {
                    txtdate[i].setForeground(new Color(0, 0, 255));
                } else {
                    txtdate[i].setForeground(new Color(0, 0, 0));
                }
            } else {
                txtdate[i].setForeground(new Color(255, 0, 0));
                txtdate[i].setToolTipText(aryholiday[i]);
            }
        }
    }
    
    /**
     * 画面に表示された日付範囲のチェックを行う
     * 
     * @return  日付チェックが正常に終了する場合：true 　異常な場合：false
     */
    
    private boolean chkDate() {

        // Both dates start at 0. If only the start is chosen, start > end and the print is
        // refused. A start date of 0 means no start was chosen, and the print is refused.
        if (tblfdate == 0) {
            lblmsg.setText("開始日を選択してください。");
            return false;
        }
        // Dates are compared as yyyymmdd integers, so numeric order is date order; start equal to
        // end passes as a one-day range.
        if (tblfdate > tbltdate) {
            lblmsg.setText("開始日が終了日より後になっています。");
            return false;
        }
        return true;
    }
    
    /**
     * 画面に表示された項目全体のチェックを行う
     * 
     * @return  項目チェックが正常に終了する場合：true 　異常な場合：false
     */
    
    private boolean chkItem() {
        
        // The date check is the only check; it returns false and leaves a message in lblmsg when
        // the range is invalid.
        if (!chkDate()) {
            return false;
        }
        
        return true;
    }
}
