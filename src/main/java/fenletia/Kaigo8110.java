/*
 * Lets the user pick a year-month from a combo of twelve entries and, after a yes/no confirmation,
 * deletes every plantbl and noworkdatetbl row whose date is on or before the end of that month.
 * The constructor builds the panel, resets the combo, fills the labels, buttons and combo in
 * setItem, and then shows the dialog. Pressing the delete button maps the selected label back to
 * its numeric year-month with getAryyymm and passes that to deleteData. deleteData runs both
 * deletes in one SQLite transaction.
 */
package fenletia;

import connect.CnSQLite;

import dbaccess.DbNoWorkDate;
import dbaccess.DbPlan;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoComboData;

public class Kaigo8110 extends JDialog {

	private static final long serialVersionUID = 1L;

	// 画面ＩＤ
	private final String prgname = "Kigo8110";

	public static JFrame frame = null;

	private JPanel jPanel = null;
	// SQL文
	private String sqlQuery;

	// 画面項目
	private JButton btnend = null;
	private JButton btnupt = null;
	private JComboBox<String> cmbyymm = null;
	private JLabel lbl_gid1 = null;
	private JLabel lbl_gid2 = null;
	private JLabel lbl_msg = null;

	// 配列
	private int[] aryyymm = new int[12];
	/**
	 * Parallel arrays: aryyymm[i] holds the numeric year-month whose combo label is
	 * aryyymmname[i]. setItem replaces both arrays with the KaigoComboData result.
	 */
	private String[] aryyymmname = new String[12];

//SQLite
	private CnSQLite cnSQLite;
	private DbPlan dbPlan;
	private DbNoWorkDate dbNoWorkDate;

//コンボデータの設定
	private final KaigoComboData kaigoComboData = new KaigoComboData();

	// コンストラクター
	public Kaigo8110(JFrame frame, String title, boolean modal) {
		super(frame, title, modal);

		// ウィンドウのサイズ取得
		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		int[] dimension = size.calcSize(CommonArea.osName, 220, 170);
		// フレームのサイズ設定
		setSize(dimension[0], dimension[1]);
		// 中心に表示させるための設定
		setLocationRelativeTo(null);

		// The panel must exist before setItem runs, because setItem adds its components straight
		// to the jPanel field.
		add(getJPanel(), null);

		// 画面項目のクリア
		initClear();

		// 画面項目設定
		setItem();

		// 非表示を解除
		setVisible(true);
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(230, 230, 230));
			jPanel.setPreferredSize(new Dimension(220, 170));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(110, 100, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				// ***********************************************
				// 閉じるボタン押下
				// ***********************************************
				public void actionPerformed(ActionEvent e) {

					// 画面非表示
					setVisible(false);

				}
			});
		}
		return btnend;
	}

	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(30, 100, 80, 30);
			btnupt.setText("削除");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new ActionListener() {
				// ***********************************************
				// 削除ボタン押下
				// ***********************************************
				public void actionPerformed(ActionEvent e) {

					// 処理年月をセット
					int wrkym = getAryyymm(cmbyymm.getSelectedItem()
							.toString());
					// A cancelled confirmation or a failed delete returns here before
					// setVisible(false), so the dialog stays open for another try.
					if (!deleteData(wrkym)) {
						return;
					}

					// 画面非表示
					setVisible(false);

				}
			});

		}

		return btnupt;
	}

	private JComboBox<String> getCmbyymm(String[] aryyymmname) {
		if (cmbyymm == null) {
			cmbyymm = new JComboBox<String>(aryyymmname);
			cmbyymm.setBounds(40, 40, 140, 20);
			cmbyymm.setBackground(Color.white);
			cmbyymm.setMaximumRowCount(20);
		}

		return cmbyymm;
	}

	private void initClear() {
		// Clearing the field makes getCmbyymm build a new combo from the list prepared in setItem,
		// so this must run before setItem.
		cmbyymm = null;
	}

	private void setItem() {

		// 現在日付を取得
		Calendar nowDate = Calendar.getInstance();
		// Calendar.MONTH counts from zero, so the +1 gives the calendar month, and the year is
		// last year. For example, a current date in March 2025 gives 2025-1 = 2024 and month 3.
		int wrkyy = nowDate.get(Calendar.YEAR) - 1;
		int wrkmm = nowDate.get(Calendar.MONTH) + 1;

		// 年月コンボの作成
		KaigoComboData.DtCmbymData dtCmbymData = kaigoComboData.getCmbyymmData(
				wrkyy, wrkmm); // 年,月のセット

		// The year and month passed to getCmbyymmData decide which twelve year-months the combo
		// offers.
		aryyymm = dtCmbymData.getSavyymm();
		aryyymmname = dtCmbymData.getSavyymmname();

		lbl_gid1 = new JLabel();
		lbl_gid1.setBounds(10, 10, 200, 19);
		lbl_gid1.setForeground(Color.black);
		lbl_gid1.setHorizontalAlignment(SwingConstants.CENTER);
		lbl_gid1.setText("データベースから　　　　　");

		lbl_gid2 = new JLabel();
		lbl_gid2.setBounds(10, 70, 200, 19);
		lbl_gid2.setForeground(Color.black);
		lbl_gid2.setHorizontalAlignment(SwingConstants.CENTER);
		lbl_gid2.setText("以前のデータを削除します。");

		lbl_msg = new JLabel();
		lbl_msg.setBounds(10, 100, 200, 19);
		lbl_msg.setForeground(Color.red);
		lbl_msg.setText("");

		jPanel.add(lbl_gid1);
		jPanel.add(lbl_gid2);
		jPanel.add(lbl_msg);
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnupt(), null);
		jPanel.add(getCmbyymm(aryyymmname), null);

		DecimalFormat fmtyy = new DecimalFormat("0000");
		DecimalFormat fmtmm = new DecimalFormat("00");

		String wrkyymm = fmtyy.format(wrkyy) + " 年 " + fmtmm.format(wrkmm)
				+ " 月";
		// The default selection is built in the same "yyyy 年 mm 月" form as the combo labels, e.g.
		// "2024 年 03 月".
		cmbyymm.setSelectedItem(wrkyymm);
	}

	// 選択された年月の値を取得
	private int getAryyymm(String p_name) {

		// Stays 0 when no label equals p_name. The fixed bound of 12 expects both arrays to hold
		// at least twelve entries.
		int wrkcmbyymm = 0;

		for (int i = 0; i < 12; i++) {
			if (aryyymmname[i].equals(p_name)) {
				wrkcmbyymm = aryyymm[i];
				break;
			}
		}

		return wrkcmbyymm;

	}

	private boolean deleteData(int p_yymm) {
		boolean rtnCode = false;

		DecimalFormat fmtyy = new DecimalFormat("0000");
		DecimalFormat fmtmm = new DecimalFormat("00");

		// Splits a yyyymm value: 202403 / 100 gives 2024 and 202403 % 100 gives 3, which are then
		// formatted as "2024 年 03 月" for the prompt.
		int wrkyy = p_yymm / 100;
		int wrkmm = p_yymm % 100;

		String wrkyymm = fmtyy.format(wrkyy) + " 年 " + fmtmm.format(wrkmm)
				+ " 月";

		String msg = wrkyymm + "以前を削除しますか？。";
		int rtn = JOptionPane.showConfirmDialog(null, msg, "確認",
				JOptionPane.YES_NO_OPTION);
		// Any answer other than Yes, including closing the prompt, returns false, and nothing is
		// deleted.
		if (rtn != JOptionPane.YES_OPTION) {
			rtnCode = false;
			return rtnCode;
		}

		// 処理日
		int wrkymd = p_yymm * 100 + 31;

		// SQLite処理

		try {
			// インスタンス化
			cnSQLite = new CnSQLite();
			dbPlan = new DbPlan();
			dbNoWorkDate = new DbNoWorkDate();

			// Turning off auto-commit puts both deletes in one transaction, so they are committed
			// together or rolled back together.
			cnSQLite.dataAutoCommit(false, prgname);

			// plantblから対象データを削除
			sqlQuery = "";
			sqlQuery += " DELETE";
			sqlQuery += " FROM";
			sqlQuery += " plantbl";
			sqlQuery += " WHERE";
			// wrkymd is p_yymm * 100 + 31, so 202403 becomes 20240331. Every day number from 01 to
			// 31 of the chosen month is then at or below the bound.
			sqlQuery += " date <= " + wrkymd;
			rtnCode = dbPlan.dataDelete(sqlQuery, prgname);
			if (!rtnCode) {
				cnSQLite.dataRollback(prgname);
				return false;
			}
			// noworkdatetblから対象データを削除
			sqlQuery = "";
			sqlQuery += " DELETE";
			sqlQuery += " FROM";
			sqlQuery += " noworkdatetbl";
			sqlQuery += " WHERE";
			sqlQuery += " date <= " + wrkymd;
			rtnCode = dbNoWorkDate.dataDelete(sqlQuery, prgname);
			// A failure here rolls back the plantbl delete as well, so plantbl is never left
			// cleared while noworkdatetbl keeps its rows.
			if (!rtnCode) {
				cnSQLite.dataRollback(prgname);
				return false;
			}
			// Auto-commit is switched back on only after a successful commit.
			cnSQLite.dataCommit(prgname);
			cnSQLite.dataAutoCommit(true, prgname);
		} catch (Exception e) {
			cnSQLite.dataRollback(prgname);
			return false;
		} finally {
			// Runs on success, failure and exception alike, so both table helpers and the
			// connection are closed each time deleteData reaches the try block.
			dbPlan.closeDB(prgname);
			dbNoWorkDate.closeDB(prgname);
			cnSQLite.closeCN();
		}
		// Returns true only when both deletes and the commit finished without error.
		return true;
	}

}
