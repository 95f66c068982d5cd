/*
 * Shows a dialog listing the caregivers who can be assigned to one care plan slot, for a given
 * user, date, service kind and start and end time. The constructor builds two tables in step: a
 * visible one with the caregiver's name and their neighbouring visits, and a hidden one with the
 * caregiver id at the same row index. setHelp reads active caregivers and drops any whose service
 * kind is excluded, whose affinity mode for the user is 9, or who has an overlapping plan. It also
 * drops caregivers without enough transfer time before or after the slot, or whom the work check
 * rejects. A click on a row writes the choice to the static fields swin, savhelpid and savhelpname
 * and hides the dialog.
 */
package garderex;

import connect.CnSQLite;

import dbaccess.DbAffinity;
import dbaccess.DbHelp;
import dbaccess.DbPlan_Name;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoNoworkCheck;
import subroutine.KaigoTransfer;
import subroutine.LogWrite;
import subroutine.SetTime;

public class KaigoHelpSelect extends JDialog {

	private static final long serialVersionUID = 1L;

	private final String prgname = "KaigoHelpSelect";
	
	public static JFrame frame = null;
	private JPanel jPanel = null;

	private String sqlQuery;
	
	private JScrollPane jScrollPane1 = null;
	private JTable jTable1 = null;
	private DefaultTableModel model1;
	private String[] cname1 = { "前の利用者", "終了", "介護者", "開始", "後の利用者"};
	/**
	 * One blank row to seed the model; setItem deletes it before any real rows go in.
	 */
	private String[][] rowData1 = { {"", "", "", "", ""} };
	
	private JScrollPane jScrollPane2 = null;
	/**
	 * Hidden table that holds only caregiver ids, kept row for row in step with jTable1 so that a
	 * selected row index can be mapped to an id.
	 */
	private JTable jTable2 = null;
	private DefaultTableModel model2;
	private String[] cname2 = { "id" };
	private String[][] rowData2 = { {""} };
	
	/**
	 * Insertion index shared by both models; each pair of inserted rows advances it, so rows are
	 * appended in query order.
	 */
	private int row = 0;
	
	private int savplanid = 0;
	
	private int savuserid = 0;
	
	private int savymd = 0;
	private int savweek = 0;
	private String savholiday = "";
	private int savkindid = 0;
	
	/**
	 * Start and end time of the slot being filled, in the same units as the plan table's stime and
	 * etime columns.
	 */
	private int savstime = 0;
	private int savetime = 0;
	
	/**
	 * Parallel arrays from KaigoTransfer: entry ix gives the transfer time savTime[ix] from user
	 * savFid[ix] to user savTid[ix].
	 */
	private int[] savFid = null;
	private int[] savTid = null;
	private int[] savTime = null;
	/**
	 * Default transfer time, used between two different users when no matching pair is found in
	 * the arrays.
	 */
	private int savido = 0;
	
	/**
	 * Result fields are static so the caller can read them after the dialog is hidden; swin tells
	 * whether a row was picked.
	 */
	public static int savhelpid = 0;
	
	public static String savhelpname = "";

	public static boolean swin = false;
	
    private CnSQLite cnSQLite;
    
    private DbHelp dbHelp;
    private DbAffinity dbAffinity;
    private DbPlan_Name dbPlan_Name;
    
    private ResultSet rsHelp;
    private ResultSet rsAffinity;
    private ResultSet rsPlan_Name;
	
	private LogWrite logWrite = new LogWrite();
	
	private SetTime setTime = new SetTime();
	
	/**
	 * When model is true the dialog is modal, so setVisible(true) at the end blocks the caller
	 * until the mouse handler hides the dialog.
	 */
	public KaigoHelpSelect(JDialog f, String title, boolean model, int p_planid, int p_userid, int p_ymd, int p_week, String p_holiday, int p_kindid, int p_stime, int p_etime, int p_helpid) {
		super(f, title, model);

		savplanid = p_planid;
		savuserid = p_userid;
		
		savymd = p_ymd;
		savweek = p_week;
		savholiday = p_holiday;
		savkindid = p_kindid;
		
		savstime = p_stime;
		savetime = p_etime;
		
		// Cleared on each opening so that a result from an earlier dialog is not taken as a
		// choice.
		swin = false;
		
		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		int[] dimension = size.calcSize(CommonArea.osName, 460, 510);
		setSize(dimension[0], dimension[1]);
		
	    // スクリーンの中央位置を取得
	    setLocationRelativeTo(null);
	    
	    add(getJPanel(), null);
	    
	    // 全局域変数／クラス初期化
	    initClear();

	    // 一覧の設定
	    setItem();
	    	    
	    // The tables must be filled before this call, because a modal dialog does not return from
	    // it until a row is picked or the dialog is closed.
	    setVisible(true);
	    
	}
	
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(510, 290));
			// With no layout manager, the scroll panes are placed only by their setBounds values.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
            jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            // The 420-pixel width fits the five column widths, which sum to 400, plus a vertical
            // scrollbar.
            jScrollPane1.setBounds(20, 10, 420, 450);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	
	private JTable getJTable1() {
		if (jTable1 == null) {
			model1 = new DefaultTableModel(rowData1,cname1) {
									
				private static final long serialVersionUID = 1L;
										
				@Override
				public boolean isCellEditable(int p_row, int p_column) {
											
					return false;
				}
			};
									
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
									
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(50);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(50);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(100);
									
			jTable1.setDefaultRenderer(Object.class, new MyRenderer());
									
			jTable1.addMouseListener(new MouseAdapter() {
 
				@Override
				public void mousePressed(MouseEvent e) {

					// The press selects the row first, so getSelectedRow already holds the clicked
					// row; -1 means the press missed every row.
					int i = jTable1.getSelectedRow();
					if(i != -1) {
												
						swin = true;
						
						// The id is read from the hidden table at the same index, which works only
						// while both models receive identical insertions.
						savhelpid = Integer.parseInt((String)jTable2.getValueAt(i, 0));
						savhelpname = (String)jTable1.getValueAt(i, 2);
						
						setVisible(false);
					}
				}
			});
		}
		return jTable1;
	}
	
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane2.setBounds(440, 10, 35, 450);
			
			jScrollPane2.setViewportView(getJTable2());
			// Hidden on screen, but it still has to exist because the click handler reads ids from
			// it.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
									
				private static final long serialVersionUID = 1L;
										
				@Override
				public boolean isCellEditable(int p_row, int p_column) {
											
					return false;
				}
			};
									
			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
									
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
											
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);
									
			jTable2.setDefaultRenderer(Object.class, new MyRenderer());
									
			jTable2.addMouseListener(new MouseAdapter() {
 
				@Override
				public void mousePressed(MouseEvent e) {

				}
			});
		}
		return jTable2;
	}

	/**
	 * Nulling the components makes the lazy getters build fresh tables; model1 and model2 are
	 * assigned only inside those getters.
	 */
	private void initClear() {

		jTable1 = null;
		jScrollPane1 = null;
		
		jTable2 = null;
		jScrollPane2 = null;
		
	}

	/**
	 * getJScrollPane1 and getJScrollPane2 must run before model1 and model2 are used, since they
	 * create the models.
	 */
	private void setItem() {
		
		jPanel.add(getJScrollPane1(), null);
		// Removes rows from the end backwards, so indices of rows still to be removed do not
		// shift.
		for(int i=model1.getRowCount()-1; i>=0; i--) {
			model1.removeRow(i);
		}
		
		jPanel.add(getJScrollPane2(), null);
		for(int i=model2.getRowCount()-1; i>=0; i--) {
			model2.removeRow(i);
		}
		
		// 利用者の引継時間の取得
	    KaigoTransfer kaigoTransfer = new KaigoTransfer();
	    // Loads the transfer times for the plan's user before setHelp, which reads them for every
	    // caregiver.
	    kaigoTransfer.getTransfer(savuserid);
	    savFid = kaigoTransfer.getSavFid();
	    savTid = kaigoTransfer.getSavTid();
	    savTime = kaigoTransfer.getSavTime();
	    int[] rtntime = kaigoTransfer.getIntervaltime();
	    savido = rtntime[0];
	    
		// 未定と介護者一覧のセット
		setHelp();
		
	}
	
	/**
	 * Builds one row per caregiver who passes every check, after a fixed first row that leaves the
	 * slot unassigned.
	 */
	private void setHelp() {
		
		Vector<String> vec1 = new Vector<String>();
		Vector<String> vec2 = new Vector<String>();
		
		String wkbeforname = "";
		String wkbefortime = "";
		
		// The first row offers "未定" with id 999999999, so choosing no caregiver still yields a
		// parseable id.
		String wkhelpid = "999999999";
		String wkhelpname = "未定";
		
		String wknexttime = "";
		String wknextname = "";
		
		vec1.add(wkbeforname); //前の利用者
		vec1.add(wkbefortime); //前の終了
		
		vec1.add(wkhelpname); //介護者
		
		vec1.add(wknextname); //後の開始
		vec1.add(wknextname); //後の利用者
		
		vec2.add(wkhelpid);
		
		// Both models get the row at the same index.
		model1.insertRow(row, vec1);
		model2.insertRow(row, vec2);
		
		row++;
		
		try {
	    	
			// ＤＢ接続
		    cnSQLite = new CnSQLite();
			
			// ホームヘルパーマスターのレコードの取得
		    dbHelp = new DbHelp();
		    
            // 利用者の指定情報フラグの取得
		    dbAffinity = new DbAffinity();
		    
            //登録・変更前後の利用者の取得
		    dbPlan_Name = new DbPlan_Name();
		    
	        // レコード未取得状態
	    	rsHelp = null;
	    	rsAffinity = null;
	    	rsPlan_Name = null;
	    	
		    sqlQuery = ""
		    		+ " SELECT"
		    		+ " id,name1,name2"
		    		+ " FROM"
		    		+ " helptbl AS help";
			
			// 有効期間
			sqlQuery = sqlQuery
		    		+ " WHERE"
					+ "     (usestart = 0 OR usestart <= " + savymd + ")"
					+ " AND (useend = 0 OR useend >= " + savymd + ")"
		    		;
			
			// Excludes any caregiver whose five excluded-kind columns contain the slot's service
			// kind.
			sqlQuery = sqlQuery
					+ " AND ngkindid1 != " + savkindid 
					+ " AND ngkindid2 != " + savkindid 
					+ " AND ngkindid3 != " + savkindid 
					+ " AND ngkindid4 != " + savkindid 
					+ " AND ngkindid5 != " + savkindid 
					;
			
			sqlQuery = sqlQuery
		    		+ " ORDER BY"
		    		+ " kana1,kana2"
		    		;
			
			// レコードの取得
			rsHelp = dbHelp.readSequential(sqlQuery, prgname);
			
			// Each pass handles the current caregiver row; the loop ends when readNext returns
			// null.
			while(rsHelp != null) {
				
				wkhelpid = Integer.toString(rsHelp.getInt("id"));
				wkhelpname = rsHelp.getString("name1") + rsHelp.getString("name2");
				
				// 直接指定チェック
				sqlQuery = ""
			    		+ " SELECT"
			    		+ " *"
			    		+ " FROM"
			    		+ " affinitytbl AS affinity"
		    			+ " WHERE"
		    			+ "     userid = " + savuserid
		    			+ " AND helpid = " + rsHelp.getInt("id");
			
				rsAffinity = dbAffinity.readSequential(sqlQuery, prgname);
				// With no affinity row the caregiver is allowed; with a row, only mode 9 excludes
				// them.
				boolean swAffinity = false;
	            if (rsAffinity != null) {

	            	// モードが9以外の場合
		        	if (rsAffinity.getInt("mode") != 9) {

		        		swAffinity = true;
		        
		        	}
	             
	            } else {
	            	
	            	// 指定なし
	            	swAffinity = true;
	            	
	            	}
	            
	            if (swAffinity) {

					boolean swBef = false;
					boolean swNxt = false;
					
					// Narrowing the window by one at each end means plans that only touch the slot
					// do not count as overlaps; with stime 600 and etime 660 the window is 601 to
					// 659, so a plan ending at 600 is not matched.
					int wkstime = savstime + 1;
					int wketime = savetime - 1;
					
					// 時間帯が重なる予定の取得
					sqlQuery = ""
							+ "WITH"
							+ " plan AS"
							+ " ("
							+ " SELECT"
							+ " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate"
							+ " FROM plantbl"
							+ " WHERE id != " + savplanid + " AND help1id = " + rsHelp.getInt("id") + " AND date = " + savymd
				    		+ " AND (stime BETWEEN " + wkstime + " AND " + wketime
				    		+ " OR   etime BETWEEN " + wkstime + " AND " + wketime
				    		+ " OR   stime <= " + wkstime + " AND etime >= " + wketime + ")"
							+ " UNION ALL"
							+ " SELECT"
							+ " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate"
							+ " FROM plantbl"
							+ " WHERE id != " + savplanid + " AND help2id = " + rsHelp.getInt("id") + " AND date = " + savymd
				    		+ " AND (stime BETWEEN " + wkstime + " AND " + wketime
				    		+ " OR   etime BETWEEN " + wkstime + " AND " + wketime
				    		+ " OR   stime <= " + wkstime + " AND etime >= " + wketime + ")"
							+ " )"
							+ " SELECT"
							+ " plan.*"
							+ ",user.name1 AS username1,user.name2 AS username2"
							+ ",user.kana1 AS userkana1,user.kana2 AS userkana2"
				    		+ " FROM"
				    		+ " plan"
				    		+ " LEFT JOIN usertbl AS user ON user.id = plan.userid"
				    		
				    		+ " ORDER BY"
				    		
				    		+ " etime DESC"
				    		
							+ " LIMIT 1"
							;
					
					// The union takes plans where this caregiver is either help1id or help2id. Any
					// result means an overlap, so swBef and swNxt stay false and the caregiver is
					// dropped.
					rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);
					
					if (rsPlan_Name == null) {

						wkbeforname = "";
						wkbefortime = "";

						sqlQuery = ""
								+ "WITH"
								+ " plan AS"
								+ " ("
								+ " SELECT"
								+ " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate"
								+ " FROM plantbl"
								+ " WHERE id != " + savplanid + " AND help1id = " + rsHelp.getInt("id") + " AND date = " + savymd
					    		+ " AND etime <= " + wkstime
								+ " UNION ALL"
								+ " SELECT"
								+ " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate"
								+ " FROM plantbl"
								+ " WHERE id != " + savplanid + " AND help2id = " + rsHelp.getInt("id") + " AND date = " + savymd
					    		+ " AND etime <= " + wkstime
								+ " )"
								+ " SELECT"
								+ " plan.*"
								+ ",user.name1 AS username1,user.name2 AS username2"
								+ ",user.kana1 AS userkana1,user.kana2 AS userkana2"
					    		+ " FROM"
					    		+ " plan"
					    		+ " LEFT JOIN usertbl AS user ON user.id = plan.userid"
					    		
					    		+ " ORDER BY"
					    		
					    		+ " etime DESC"
					    		
								+ " LIMIT 1"
								;
						
						// Latest plan on that date ending by wkstime; with none, nothing limits
						// the start.
						rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);
						
						if (rsPlan_Name == null) {
							
							swBef = true;
							
						} else {
							int trnstime = 0;
							// No transfer time is needed when the earlier visit is for the same
							// user; otherwise savido is used unless a pair from that user to this
							// one is listed.
							if (rsPlan_Name.getInt("userid") != savuserid) {
		
								trnstime = savido;
								for (int ix=0;ix<savFid.length;ix++){
									
									if (savFid[ix] == rsPlan_Name.getInt("userid") && savTid[ix] == savuserid) {
										
										trnstime = savTime[ix];
										break;
									}
								}
								
							} else {
								trnstime = 0;
							}
							
							// The earlier visit plus transfer must end by wkstime; with etime 570
							// and transfer 30, 600 is within 601, but etime 572 gives 602 and the
							// caregiver is dropped.
							int endtime = rsPlan_Name.getInt("etime") + trnstime;
							
							if (endtime <= wkstime) {
								
								swBef = true;
								
								wkbeforname = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
								String wktime = setTime.minutetotime(rsPlan_Name.getInt("etime"));
								wkbefortime = wktime;

							}
						}
					
						wknextname = "";
						wknexttime = "";

						sqlQuery = ""
								+ "WITH"
								+ " plan AS"
								+ " ("
								+ " SELECT"
								+ " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate"
								+ " FROM plantbl"
								+ " WHERE id != " + savplanid + " AND help1id = " + rsHelp.getInt("id") + " AND date = " + savymd
					    		+ " AND stime >= " + wketime
								+ " UNION ALL"
								+ " SELECT"
								+ " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate"
								+ " FROM plantbl"
								+ " WHERE id != " + savplanid + " AND help2id = " + rsHelp.getInt("id") + " AND date = " + savymd
					    		+ " AND stime >= " + wketime
								+ " )"
								+ " SELECT"
								+ " plan.*"
								+ ",user.name1 AS username1,user.name2 AS username2"
								+ ",user.kana1 AS userkana1,user.kana2 AS userkana2"
					    		+ " FROM"
					    		+ " plan"
					    		+ " LEFT JOIN usertbl AS user ON user.id = plan.userid"
					    		
					    		+ " ORDER BY"
					    		+ " stime"
					    		
								+ " LIMIT 1"
								;
						
						// Earliest plan on that date starting at or after wketime, with the
						// transfer pair looked up in the opposite direction, from this user to the
						// next one.
						rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);
						
						if (rsPlan_Name == null) {
							
							swNxt = true;
							
						} else {
		
							int trnstime = 0;
							if (rsPlan_Name.getInt("userid") != savuserid) {
		
								trnstime = savido;
								for (int ix=0;ix<savFid.length;ix++){
									
									if (savFid[ix] == savuserid && savTid[ix] == rsPlan_Name.getInt("userid")) {
										
										trnstime = savTime[ix];
										break;
									}
								}
								
							} else {
								trnstime = 0;
							}
							
							// Subtracts the transfer time from the next start; with stime 690,
							// transfer 30 and wketime 659, 660 passes.
							int endtime = rsPlan_Name.getInt("stime") - trnstime;
							
							if (endtime >= wketime) {
								
								swNxt = true;
								
								wknextname = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
								String wktime = setTime.minutetotime(rsPlan_Name.getInt("stime"));
								wknexttime = wktime;

							}
							
						}
					}
					
					if(swBef && swNxt) {
						
						// 勤務チェック
						KaigoNoworkCheck kaigoNoworkCheck = new KaigoNoworkCheck();
		    			
		    			// Only when both neighbours fit is the caregiver's working time checked; a
		    			// row is added only if this returns true.
		    			boolean rtncode = kaigoNoworkCheck.checkHelpRest(rsHelp.getInt("id"), savymd, savweek, savholiday, wkstime, savetime);
		    			
		    			if(rtncode) {
		    				
							vec1 = new Vector<String>();
							vec2 = new Vector<String>();
							
							vec1.add(wkbeforname); //前の利用者
							vec1.add(wkbefortime); //前の終了
							
							vec1.add(wkhelpname); //介護者
							
							vec1.add(wknexttime); //後の開始
							vec1.add(wknextname); //後の利用者
							
							vec2.add(wkhelpid);
							
							model1.insertRow(row, vec1);
							model2.insertRow(row, vec2);
							
							row++;
		    			}
					}
	            }
			
			// ホームヘルパーマスターのレコードの取得
	    	rsHelp = dbHelp.readNext(prgname);
					    
			}

	    } catch (Exception e) {

    		// スタックトレースを表示
    		StackTraceElement[] st = e.getStackTrace(); 
    		// Logs the program name, the line of the top stack frame, the exception class and
    		// message; rows inserted before the failure stay in the table.
    		String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
    		
 			logWrite.logWrite(CommonArea.log_path, strLog);

    		e.printStackTrace();
	    	
	    } finally {
	    	
			// ＤＢ切断
		    dbHelp.closeDB(prgname);
		    // All three readers and the connection are closed whether the loop ends normally or by
		    // an exception.
		    dbAffinity.closeDB(prgname);
		    dbPlan_Name.closeDB(prgname);
		    
	        cnSQLite.closeCN();
	    }
		
	} 
		
	/**
	 * One shared instance per table sets alignment and background on each call, so every cell has
	 * its values reset before it is drawn.
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			
			switch(column) {
				
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
					setHorizontalAlignment(JLabel.CENTER);
					break;
					
				default:
					break;
			}
			
			// Alternates white and light grey by view row index, giving striped rows in both
			// tables.
			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(240, 240, 240));
			}
			
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
			
	}
	
}
