/*
 * Deletes one user's schedule entries for one day from plantbl, optionally after asking for
 * confirmation. deleteSchedule asks only in "delete" mode and then calls deleteData, which runs
 * the DELETE in a transaction and commits or rolls back.
 */
package elritro;

import connect.CnSQLite;

import dbaccess.DbPlan;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.KaigoSetDate;

public class Kaigo1019 {
	private final String prgname = "Kaigo1019";

	private String savmode = null;
	private int savuserid = 0;
	private int savymd = 0;
	private String fmtdate = "";

	//共通
	private CnSQLite cnSQLite;
	private DbPlan dbPlan;

	private final KaigoSetDate kaigoSetDate = new KaigoSetDate();
	

	//データの削除
	public void deleteSchedule(String p_mode,int p_userid,int p_ymd){
		savmode = p_mode;
		savuserid = p_userid;
		savymd = p_ymd;

		//処理モードの判定
		if (savmode.equals("delete")){

			// fmtDate leaves the formatted day in KaigoSetDate's static fmtdate.
			kaigoSetDate.fmtDate(savymd);
			fmtdate = KaigoSetDate.fmtdate;

			String msg = fmtdate + "のスケジュールを削除します。" + CommonArea.crlf + "よろしいですか！";

			int rtn = JOptionPane.showConfirmDialog(null,msg,"確認",JOptionPane.YES_NO_OPTION);
			// Any answer other than Yes, including closing the dialog, cancels the delete.
			if (rtn != JOptionPane.YES_OPTION){
				return;
			}
		}
		//データ削除
		deleteData(savuserid,savymd);
	}

	//データの削除
	public void deleteData(int p_userid,int p_ymd){
		boolean rtncode = false;

		try {
			cnSQLite = new CnSQLite();
			dbPlan = new DbPlan();
			// AutoCommitモードを制御
			cnSQLite.dataAutoCommit(false,"Kaigo1019");

			//プランの削除
			String sqlQuery = "";

			sqlQuery += " DELETE";
			sqlQuery += " FROM";
			sqlQuery += " plantbl";
			sqlQuery += " WHERE";
			// Matches every row for that user on that day.
			sqlQuery += "     userid = " + p_userid;
			sqlQuery += " AND date = " + p_ymd;

			rtncode = dbPlan.dataDelete(sqlQuery,"Kaigo1019");

			// A false result from dataDelete rolls back the delete.
			if (rtncode == false){
				cnSQLite.dataRollback("Kaigo1019");
				return;
			}
			// Commitを完了
			cnSQLite.dataCommit("Kaigo1019");
			cnSQLite.dataAutoCommit(true,"Kaigo1019");

		} catch (Exception e) {
			cnSQLite.dataRollback("Kaigo1019");

		} finally {
			dbPlan.closeDB("Kaigo1019");
			cnSQLite.closeCN();
		}
	}
}
