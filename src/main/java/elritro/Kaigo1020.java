/*
 * Shows a modal month grid of planned care services per user and opens entry dialogs from it.
 * setDate reads the processing month from the control table into the static savdate as yyyymm01.
 * setCalendar fills the 31 day and weekday boxes from savdate. setInitial queries the users and
 * plans of that month and builds two row-aligned tables: jTable1 holds names, times, service and
 * per-day markers, and the hidden jTable2 holds ids, times, helper count, per-day plan ids and
 * kind colour for the same row index. Grid clicks, the new button and the day boxes read keys from
 * jTable2 or the calendar arrays and open KaigoListInput, KaigoBatchAdd, Kaigo1111 or
 * KaigoHelpIdle; the grid and buttons reload afterwards, and ColorRenderer paints each jTable1
 * cell from the matching jTable2 row.
 */
package elritro;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbPlan_Serv;
import dbaccess.DbUser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import garderex.KaigoBatchAdd;
import garderex.KaigoHelpIdle;
import garderex.KaigoListInput;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoSetDate;
import subroutine.LogWrite;
import subroutine.SetCalendar;
import subroutine.SetTime;

/**
 *
 * <p>タイトル:Kaigo1020</p>
 * <p>説明:サービス登録画面(月間表示)</p>
 */
public class Kaigo1020 extends JDialog {

  /**
   * シリアライズ
   */
	private static final long serialVersionUID = 1L;

  /**
   * プログラム名
   */
  private final String prgname = "Kaigo1020";

  /**
   * JFrameインスタンス
   */
  public static JFrame frame = null;

  /**
   * JDialogインスタンス
   */
  public static JDialog jDialog = null;

  /**
   * JPanelインスタンス
   */
  private JPanel jPanel = null;
  /**
   * SQL文
   */
  private String sqlQuery;

  /**
   * 戻るボタンインスタンス
   */
  private JButton btnend = null;

  /**
   * 前月ボタンインスタンス
   */
  private JButton btnprev = null;

  /**
   * 次月ボタンインスタンス
   */
  private JButton btnnext = null;

  /**
   * 一括入力ボタンインスタンス
   */
  private JButton btnnew = null;

  /**
   * カナコンボボックスインスタンス
   */
  private JComboBox<String> cmbkana = null;

  /**
   * 表示用テーブル1インスタンス
   */
  private JTable jTable1 = null;

  /**
   * スクロールペイン1インスタンス(サービス)
   */
  private JScrollPane jScrollPane1 = null;

  /**
   * jTable1用モデルインスタンス
   */
  private DefaultTableModel model1;

  /**
   * jTable1カラム情報
   */
  private String[] cname1 = {
      "","","","","","","","","","","","","","","","","","",
      "","","","","","","","","","","","","","","","","",""
  };

  /**
   * jTable1データ
   */
  private String[][] rowData1 = {
      {"","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","",""}
  };

  /**
   * 明細用テーブル2インスタンス
   */
  private JTable jTable2 = null;

  /**
   * スクロールペイン2インスタンス
   */
  private JScrollPane jScrollPane2 = null;

  /**
   * jTable2用モデルインスタンス
   */
  private DefaultTableModel model2;

  /**
   * jTable2カラム情報
   */
  private String[] cname2 = {
      "no","userid","stime","etime","servid","idle","istime","ietime","helpcnt",
      "","","","","","","","","","","","","","","","","","","","","","","","","","","","","","",
      "","red","green","blue"
  };

  /**
   * jTable2データ
   */
  private String[][] rowData2 = {
      {"","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","",""}
  };

  /**
   * 年月テキストボックスインスタンス
   */
  private JTextField txtyymm = null;

  /**
   * DATEテキストボックスインスタンス
   */
  private JTextField[] txtdate = new JTextField[31];

  /**
   * WEEKテキストボックスインスタンス
   */
  private JTextField[] txtweek = new JTextField[31];

  /**
   * 氏名エリアラベルインスタンス
   */
  private JLabel lblname = null;

  /**
   * カナエリアラベルインスタンス
   */
  private JLabel lblkana = null;

  /**
   * 開始エリアラベルインスタンス
   */
  private JLabel lblstime = null;

  /**
   * 終了エリアラベルインスタンス
   */
  private JLabel lbletime = null;

  /**
   * サービスエリアラベルインスタンス
   */
  private JLabel lblserv = null;

  /**
   * カレンダー算定用年
   */
  private int[] aryyy = null;

  /**
   * カレンダー算定用月
   */
  private int[] arymm = null;

  /**
   * カレンダー算定用日
   */
  private int[] arydd = null;

  /**
   * カレンダー算定曜日
   */
  private int[] aryweek = null;

  /**
   * カレンダー算定祝日
   */
  private String[] aryholiday = null;

  /**
   * 曜日名マトリックス変数
   */
  private String[] aryweekname = {
      "","日","月","火","水","木","金","土"
  };

  /**
   * 処理年月日（Static)
   */
  private static int savdate = 0;

  /**
   * 処理年月
   */
  private static String fmtyymm = "";

  /**
   * ユーザーID
   */
  private int tbluserid = 0;

  /**
   * 氏名
   *
   */
  private String tblname = "";

  /**
   * カナ
   */
  private String tblkana = "";

  /**
   * サービスID
   */
  private int tblservid = 0;

  /**
   * サービス名
   */
  private String tblservname = "";

  /**
   * サービス開始時間
   */
  private int tblsminute = 0;

  /**
   * サービス終了時間
   */
  private int tbleminute = 0;

  /**
   * 加算開始時間
   */
  private int tblidle = 0;

  /**
   * 加算開始時間（開始）
   */
  private int tblisminute = 0;

  /**
   * 加算開始時間（終了）
   */
  private int tblieminute = 0;

  /**
   * 介助者人数
   */
  private int tblhelpcnt = 9;

  /**
   * 予定ID
   */
  private int[] tblplanid = new int[31];

  /**
   * 介助者1ID
   */
  private int[] tblhelp1id = new int[31];

  /**
   * 介助者2ID
   */
  private int[] tblhelp2id = new int[31];

  /**
   * RED
   */
  private int tblred = 0;

  /**
   * GREEN
   */
  private int tblgreen = 0;

  /**
   * BLUE
   */
  private int tblblue = 0;

  /**
   * SQLiteコネクション
   */
  private CnSQLite cnSQLite;

  /**
   * 管理情報クラス
   */
  private DbCntl dbCntl;

  /**
   * 利用者情報クラス
   */
  private DbUser dbUser;

  /**
   * 予定情報クラス
   */
  private DbPlan_Serv dbPlan_Serv;

  /**
   * 管理情報テーブルレコードセット
   */
  private ResultSet rsCntl;

  /**
   * 利用者情報テーブルレコードセット
   */
  private ResultSet rsUser;

  /**
   * 予定情報テーブルレコードセット
   */
  private ResultSet rsPlan_Serv;

  /**
   * ログ出力クラスのインスタンス化
   */
  private LogWrite logWrite = new LogWrite();

  /**
   * 日付編集クラスのインスタンス化
   */
  private KaigoSetDate kaigoSetDate = new KaigoSetDate();

  /**
   * 時間変換クラスのインスタンス化
   */
  private SetTime setTime = new SetTime();

  /**
   * コンストラクタ
   */
  public Kaigo1020(JFrame f, String title, boolean model) {
    // The third argument goes to JDialog's modal flag; when it is true, the setVisible(true) at
    // the end blocks the caller until the dialog is hidden, for example by the 戻る button.
    super(f, title, model);

    //*****************************************************************************
    // 1:os名の取得・ウィンドウサイズ
    // 2:1700×930
    //*****************************************************************************
    GetWindowSize size  = new GetWindowSize();
    size                = new GetWindowSize();
    // calcSize takes the OS name and a base size of 1700×930; its result is used as width in
    // element 0 and height in element 1.
    int[] dimension     = size.calcSize(CommonArea.osName,1700,930);
    this.setSize(dimension[0],dimension[1]);
    this.setLocationRelativeTo(null);
    // The panel must exist before setItem runs, because setItem adds every other component
    // straight to the jPanel field and would fail on null.
    this.add(getJPanel(),null);
    // setItem loads the month, the calendar row and the first grid, so the dialog already has data
    // when setVisible shows it.
    setItem();
    this.setVisible(true);

  }

  /**
   * JPanelの生成
   * @return JPanel
   */
  private JPanel getJPanel() {
    // Created once and reused; the null layout set below means each child is placed only by its
    // own setBounds.
    if (jPanel == null) {
      jPanel = new JPanel();
      jPanel.setBackground(new Color(255, 255, 240));
      jPanel.setPreferredSize(new Dimension(1710, 930));
      // With no layout manager, the x positions computed in getTxtdate and getTxtweek are what
      // keep the day boxes over the matching table columns.
      jPanel.setLayout(null);
    }
    return jPanel;
   }

  /**
   * 戻るの生成
   * @return JButton
   */
  private JButton getBtnend() {
    if (btnend == null) {
      btnend = new JButton();
      btnend.setBounds(1600, 10, 80, 30);
      btnend.setText("戻る");
      btnend.setFocusable(false);

      //************************************************************************
      // 戻るボタン
      //************************************************************************
      btnend.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          // The dialog is hidden, not disposed; for a modal dialog this returns control to the
          // caller that is blocked in the constructor's setVisible(true).
          Kaigo1020.this.setVisible(false);
        }
      });
    }
    return btnend;
  }

  /**
   * 前月ボタンの生成
   * @return JButton
   */
  private JButton getBtnprev() {
    if (btnprev == null) {
      btnprev = new JButton();
      btnprev.setBounds(20, 20, 49, 20);
      btnprev.setText("<");
      btnprev.setFocusable(false);

      //************************************************************************
      // 前月ボタン
      //************************************************************************
      btnprev.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          // addMonth leaves its result in kaigoSetDate's savdate and fmtyymm fields, so both are
          // read back right after the call and the static savdate is replaced by the moved date.
          kaigoSetDate.addMonth(savdate,-1);
          savdate = kaigoSetDate.savdate;
          fmtyymm = kaigoSetDate.fmtyymm;
          txtyymm.setText(fmtyymm);
          // The calendar is rebuilt first so the day boxes and the aryyy, arymm, arydd, aryweek
          // and aryholiday arrays used by later clicks match the new month; setInitial itself
          // depends only on savdate.
          setCalendar();
          // The combo was filled from CommonArea.aryKanaName in index order, so the same index
          // picks the current group's code from aryKanaCode and the kana filter is kept across the
          // month change.
          int ix = cmbkana.getSelectedIndex();
          String kanagrp = CommonArea.aryKanaCode[ix];
          setInitial(kanagrp);
        }
      });
    }
    return btnprev;
  }

  /**
   * 次月ボタンの生成
   * @return JButton
   */
  private JButton getBtnnext() {
    if (btnnext == null) {
      btnnext = new JButton();
      btnnext.setBounds(190, 20, 49, 20);
      btnnext.setText(">");
      btnnext.setFocusable(false);

      //************************************************************************
      // 次月ボタン
      //************************************************************************
      btnnext.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          // Same sequence as the previous-month button, moving savdate one month forward before
          // the calendar and grid are rebuilt.
          kaigoSetDate.addMonth(savdate,+1);
          savdate = kaigoSetDate.savdate;
          fmtyymm = kaigoSetDate.fmtyymm;
          txtyymm.setText(fmtyymm);
          setCalendar();
          int ix = cmbkana.getSelectedIndex();
          String kanagrp = CommonArea.aryKanaCode[ix];
          setInitial(kanagrp);
        }
      });
    }
    return btnnext;
  }

  /**
   * 一括入力ボタンの生成
   * @return JButton
   */
  private JButton getBtnnew() {
    if (btnnew == null) {
      btnnew = new JButton();
      btnnew.setBounds(20, 860, 60, 25);
      btnnew.setText("新規");
      btnnew.setFocusable(false);

      //************************************************************************
      // 新規ボタン
      //************************************************************************
      btnnew.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
           // The new button passes mode "add" with zero user, service, time, add-on and helper
           // values, so only the month in savdate and the calendar arrays give KaigoBatchAdd any
           // data.
           int wrkdate      = savdate;               //年月日
           int wrkuserid    = 0;                     //利用者ID
           int wrkservid    = 0;                     //サービスID
           int wrkstime     = 0;                     //開始時間(分)
           int wrketime     = 0;                     //終了時間(分)
           int wrkidle      = 0;                     //加算開始時間
           int wrkistime    = 0;                     //加算開始時間(開始)
           int wrkietime    = 0;                     //加算開始時間(終了)
           int wrkhelpcnt   = 0;                     //介助者人数

          //*******************************************************
          // 一括登録
          //*******************************************************
          new KaigoBatchAdd
                     (jDialog
                     ,"一括入力(KaigoBatchAdd)"
                     ,true
                     ,"add"
                     ,aryyy
                     ,arymm
                     ,arydd
                     ,aryweek
                     ,aryholiday
                     ,wrkdate
                     ,wrkuserid
                     ,wrkservid
                     ,wrkstime
                     ,wrketime
                     ,wrkidle
                     ,wrkistime
                     ,wrkietime
                     ,wrkhelpcnt);
          // Runs after the KaigoBatchAdd constructor returns; the calendar and grid are rebuilt so
          // plans saved there appear, and the selection left from before is cleared.
          setCalendar();
          int ix = cmbkana.getSelectedIndex();
          String kanagrp = CommonArea.aryKanaCode[ix];
          setInitial(kanagrp);
          jTable1.clearSelection();
        }
      });
    }
    return btnnew;
  }

  /**
   * カナコンボボックスの生成
   * @return JComboBox<String>
   */
  private JComboBox<String> getCmbkana() {
    if (cmbkana == null) {
      cmbkana = new JComboBox<String>();
      cmbkana.setBounds(250, 20, 60, 20);
      cmbkana.setBackground(Color.white);
      cmbkana.setMaximumRowCount(20);

      //**********************************************************************
      // カナグループコンボボックス
      //**********************************************************************
      cmbkana.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){

          // Each selection change reloads the grid for the chosen kana group without changing the
          // month.
          int ix = cmbkana.getSelectedIndex();
          String kanagrp = CommonArea.aryKanaCode[ix];
          setInitial(kanagrp);
        }
      });
    }
    return cmbkana;
  }

  /**
   * jScrollPane1の生成
   * @return JScrollPane
   */
  private JScrollPane getJScrollPane1() {
    if (jScrollPane1 == null) {
      // The two ints are ScrollPaneConstants values for a vertical and a horizontal scroll bar
      // shown only as needed.
      jScrollPane1 = new JScrollPane(20,30);
      // The pane starts at x 20, so the table's first day column begins at 20 + 400 = 420, the x
      // of the first day box.
      jScrollPane1.setBounds(20, 90, 1660, 770);
      jScrollPane1.setViewportView(getJTable1());
    }
    return jScrollPane1;
   }

  /**
   * jTable1の設定
   * @return JTable
   */
  @SuppressWarnings("static-access")
  private JTable getJTable1() {
    if (jTable1 == null) {

      //jTable1用モデルのインスタンス化
      model1 = new DefaultTableModel(rowData1,cname1) {
		// The anonymous model subclass is serializable through DefaultTableModel, so it carries
		// its own serialVersionUID.
		private static final long serialVersionUID = 1L;

        // No cell is editable; a click is handled only by the mouse listener below, which opens
        // dialogs instead of starting an edit.
        public boolean isCellEditable(int p_row, int p_column) {
          return false;
        }
      };

      jTable1 = new JTable(model1);
      JTableHeader jHeader = jTable1.getTableHeader();
      jHeader.setResizingAllowed(false);                         // カラム幅の変更不可
      jHeader.setReorderingAllowed(false);                       // カラム幅の移動不可
      // Automatic resizing is off so the preferred widths below stay fixed and the day columns
      // stay under the day boxes drawn above the table.
      jTable1.setAutoResizeMode(jTable1.AUTO_RESIZE_OFF);        // 自動縮小不可
      jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // １行のみ選択可能
      jTable1.setFocusable(false);
      jTable1.setFont(new Font("Dialog",Font.PLAIN, 12));        // フォント
      jTable1.setRowHeight(25);                                  // 行高さ

      //カラムの長さ(氏名,カナ,開始,終了,サービス,日付*31)
      jTable1.getColumnModel().getColumn( 0).setPreferredWidth(100);
      jTable1.getColumnModel().getColumn( 1).setPreferredWidth(100);
      jTable1.getColumnModel().getColumn( 2).setPreferredWidth( 50);
      jTable1.getColumnModel().getColumn( 3).setPreferredWidth( 50);
      jTable1.getColumnModel().getColumn( 4).setPreferredWidth(100);
      // Day k (0-based) is column k + 5, so column 5 is the first day and column 35 the
      // thirty-first.
      for (int i = 0;i < 31;i++){
        jTable1.getColumnModel().getColumn( i + 5).setPreferredWidth(40);
      }

      //セルクリック時の処理
      jTable1.addMouseListener(new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
          // rowAtPoint and columnAtPoint give -1 for a point outside any row or column, for
          // example in the empty viewport area below the last row.
          Point point = e.getPoint();
          int row     = jTable1.rowAtPoint(point);
          int col     = jTable1.columnAtPoint(point);

          //データ行以外は抜ける
          if (row == -1 || col == -1) return;

          // Each value starts at zero and only the branch that needs it fills it in.
          int wrkdate      = 0;                     //年月日
          int wrkweek      = 0;                     //曜日区分
          String wrkholiday = "";                   //祝日名
          int wrkuserid    = 0;                     //利用者ID
          int wrkplanid    = 0;                     //予定ID
          int wrkservid    = 0;                     //サービスID
          int wrkstime     = 0;                     //開始時間(分)
          int wrketime     = 0;                     //終了時間(分)
          int wrkidle      = 0;                     //加算開始時間
          int wrkistime    = 0;                     //加算開始時間(開始)
          int wrkietime    = 0;                     //加算開始時間(終了)
          int wrkhelpcnt   = 0;                     //介助者人数
          int ix1 = 0;
          int ix2 = 0;

          //********************************************************************
          // 氏名・カナ押下処理→スケジュール照会
          //********************************************************************
          if (col == 0 || col == 1){
            // Integer division drops the day, for example 20240301 / 100 = 202403, which Kaigo1111
            // receives as the year-month to show.
            int wkyymm     = savdate / 100;
            // The view row index is used on jTable2 too, since setInitial adds to both models in
            // the same order; the cast unboxes the Integer stored there.
            wrkuserid      = (int)jTable2.getValueAt(row,1);
            String wrkusername = (String)jTable1.getValueAt(row,0);
            new Kaigo1111(jDialog
                         ,"スケジュール照会(Kaigo1111)"
                         ,true
                         ,wkyymm
                         ,wrkuserid
                         ,wrkusername);
          //********************************************************************
          // 開始・終了・サービス押下処理→各利用者の１か月分を同時に登録する
          //********************************************************************
          }else if(col == 2 || col ==3 || col == 4){
            // A click on start, end or service copies the row's whole key from jTable2 columns 1
            // to 8, so KaigoBatchAdd in "mdy" mode opens on this row's pattern for the month held
            // in savdate.
            wrkdate      = savdate;
            wrkuserid    = (int)jTable2.getValueAt(row,1);
            wrkservid    = (int)jTable2.getValueAt(row,4);
            wrkstime     = (int)jTable2.getValueAt(row,2);
            wrketime     = (int)jTable2.getValueAt(row,3);
            wrkidle      = (int)jTable2.getValueAt(row,5);
            wrkistime    = (int)jTable2.getValueAt(row,6);
            wrkietime    = (int)jTable2.getValueAt(row,7);
            wrkhelpcnt   = (int)jTable2.getValueAt(row,8);

            new KaigoBatchAdd
                       (jDialog
                       ,"一括入力(KaigoBatchAdd)"
                       ,true
                       ,"mdy"
                       ,aryyy
                       ,arymm
                       ,arydd
                       ,aryweek
                       ,aryholiday
                       ,wrkdate
                       ,wrkuserid
                       ,wrkservid
                       ,wrkstime
                       ,wrketime
                       ,wrkidle
                       ,wrkistime
                       ,wrkietime
                       ,wrkhelpcnt);

          //********************************************************************
          // 日付押下処理
          //********************************************************************
          }else{
            // Day columns start at 5 in jTable1 and at 9 in jTable2, so ix1 = col + 4 picks that
            // day's plan id and ix2 = col - 5 the calendar cell; column 5 gives ix1 9 and ix2 0,
            // the first day.
            ix1          = col + 4;
            ix2          = col - 5;
            // The date is packed as yyyymmdd, for example 2024, 3 and 15 give 2024*10000 + 3*100 +
            // 15 = 20240315.
            wrkdate      = aryyy[ix2] * 10000 + arymm[ix2] * 100 + arydd[ix2];
            wrkweek      = aryweek[ix2];
            wrkholiday   = aryholiday[ix2];
            wrkuserid    = (int)jTable2.getValueAt(row,1);
            wrkservid    = (int)jTable2.getValueAt(row,4);
            wrkstime     = (int)jTable2.getValueAt(row,2);
            wrketime     = (int)jTable2.getValueAt(row,3);
            wrkidle      = (int)jTable2.getValueAt(row,5);
            wrkistime    = (int)jTable2.getValueAt(row,6);
            wrkietime    = (int)jTable2.getValueAt(row,7);
            wrkhelpcnt   = (int)jTable2.getValueAt(row,8);
            // clearTable zeroes every day slot and setInitial stores an id only for days that have
            // a plan, so 0 here means no plan that day.
            wrkplanid    = (int)jTable2.getValueAt(row,ix1);

            // No plan on the clicked day opens KaigoListInput in "add" mode; an existing plan id
            // opens it in "mdy" mode on that plan.
            if(wrkplanid == 0){
              new KaigoListInput
                        (jDialog
                        ,"サービス入力(KaigoListInput)"
                        ,true
                        ,"add"
                        ,wrkdate
                        ,wrkweek
                        ,wrkholiday
                        ,wrkuserid
                        ,wrkservid
                        ,wrkstime
                        ,wrketime
                        ,wrkidle
                        ,wrkistime
                        ,wrkietime
                        ,wrkplanid
                        ,wrkhelpcnt);
            }else{
              new KaigoListInput
                        (jDialog
                        ,"サービス入力(KaigoListInput)"
                        ,true
                        ,"mdy"
                        ,wrkdate
                        ,wrkweek
                        ,wrkholiday
                        ,wrkuserid
                        ,wrkservid
                        ,wrkstime
                        ,wrketime
                        ,wrkidle
                        ,wrkistime
                        ,wrkietime
                        ,wrkplanid
                        ,wrkhelpcnt);
            }
          }
          // Every branch falls through to here once its dialog constructor returns; the grid is
          // then rebuilt for the current kana group so changes made in the dialog show.
          jTable1.clearSelection();

          //*****************************************************************
          // 一覧の再表示
          //*****************************************************************
          int ix = cmbkana.getSelectedIndex();
          String kanagrp = CommonArea.aryKanaCode[ix];
          setInitial(kanagrp);
        }
      });
    }
    return jTable1;
   }

  /**
   * jScrollPane2の生成
   * @return JScrollPane
   */
  private JScrollPane getJScrollPane2() {
    if (jScrollPane2 == null) {
      // Same scroll policy as the main pane, but this pane is hidden, so jTable2 only stores
      // row-aligned ids and colours for the click handler and ColorRenderer.
      jScrollPane2 = new JScrollPane(20,30);
      jScrollPane2.setBounds(1660, 90, 200, 770);
      jScrollPane2.setViewportView(getJTable2());
      jScrollPane2.setVisible(false);
    }
    return jScrollPane2;
   }

  /**
   * 明細用jTable2の設定
   * @return JTable
   */
  @SuppressWarnings("static-access")
  private JTable getJTable2() {
    if (jTable2 == null) {

      //jTable2用モデルのインスタンス化
      model2 = new DefaultTableModel(rowData2,cname2) {
		private static final long serialVersionUID = 1L;

        // Cells stay read-only like jTable1; the values are only read back through getValueAt.
        public boolean isCellEditable(int p_row, int p_column) {
          return false;
        }
      };

      // Columns 0 to 8 hold the row band number, user id, start, end, service id, add-on flag,
      // add-on start, add-on end and helper count that the click handler reads by index.
      jTable2 = new JTable(model2);
      JTableHeader jHeader = jTable2.getTableHeader();
      jHeader.setResizingAllowed(false);                         // カラム幅の変更不可
      jHeader.setReorderingAllowed(false);                       // カラム幅の移動不可
      jTable2.setAutoResizeMode(jTable2.AUTO_RESIZE_OFF);        // 自動縮小不可
      jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // １行のみ選択可能
      jTable2.setFocusable(false);
      jTable2.setFont(new Font("Dialog",Font.PLAIN, 12));        // フォント
      jTable2.setRowHeight(25);                                  // 行高さ

      //カラムの長さ(no,利用者ID,開始,終了,サービスID,加算,加算開始,加算終了,介助者人数,予定ID*31,red,green,blue)
      jTable2.getColumnModel().getColumn( 0).setPreferredWidth(20);
      jTable2.getColumnModel().getColumn( 1).setPreferredWidth(20);
      jTable2.getColumnModel().getColumn( 2).setPreferredWidth(20);
      jTable2.getColumnModel().getColumn( 3).setPreferredWidth(20);
      jTable2.getColumnModel().getColumn( 4).setPreferredWidth(20);
      jTable2.getColumnModel().getColumn( 5).setPreferredWidth(20);
      jTable2.getColumnModel().getColumn( 6).setPreferredWidth(20);
      jTable2.getColumnModel().getColumn( 7).setPreferredWidth(20);
      jTable2.getColumnModel().getColumn( 8).setPreferredWidth(20);
      // Columns 9 to 39 hold the plan id of days 1 to 31, the range the click handler reaches
      // through col + 4.
      for (int i = 0;i < 31;i++){
        jTable2.getColumnModel().getColumn( i + 9).setPreferredWidth(20);
      }
      // Columns 40 to 42 are the kind's red, green and blue, read by ColorRenderer for the service
      // cell.
      jTable2.getColumnModel().getColumn(40).setPreferredWidth(20);
      jTable2.getColumnModel().getColumn(41).setPreferredWidth(20);
      jTable2.getColumnModel().getColumn(42).setPreferredWidth(20);

    }
    return jTable2;
   }

  /**
   * 年月テキストボックス
   * @return JTextField
   */
  private JTextField getTxtyymm() {
    if (txtyymm == null) {
      txtyymm = new JTextField();

      // The box sits between the previous button, which ends at x 69, and the next button, which
      // starts at x 190.
      txtyymm.setBounds(70,  20, 119, 20);
      txtyymm.setFocusable(false);
      txtyymm.setFont(new Font("Dialog",Font.PLAIN,12));
      txtyymm.setHorizontalAlignment(JTextField.CENTER);
    }
    return txtyymm;
   }

  /**
   * 日付テキストボックス
   * @return JTextField
   */
  private JTextField getTxtdate(int ix) {

    // Each of the 31 boxes is built once and then reused; setCalendar only changes its text.
    if (txtdate[ix] == null) {
      // Boxes are 40 pixels apart and 39 wide, for example index 0 at x 420 and index 30 at x
      // 1620, matching the 40-pixel day columns of jTable1.
      int posx = ix * 40 + 420;
      txtdate[ix] = new JTextField();

      txtdate[ix].setBounds(posx,  50, 39, 19);
      txtdate[ix].setBackground(new Color(230, 230, 230));
      txtdate[ix].setBorder(new LineBorder(Color.BLACK));
      txtdate[ix].setFocusable(false);
      txtdate[ix].setFont(new Font("Dialog",Font.PLAIN,12));
      txtdate[ix].setHorizontalAlignment(JTextField.CENTER);

      //************************************************************************
      //日付クリック→サービス提供時間
      //************************************************************************
      txtdate[ix].addMouseListener(new MouseAdapter(){
        // ix is fixed when the box is made, but arydd, aryweek and aryholiday are read at click
        // time, so the handler follows whatever month setCalendar last loaded.
        public void mousePressed(MouseEvent e){
          // Year and month come from savdate, for example 20240301 gives 2024 and (20240301 %
          // 10000) / 100 = 3.
          int wrkyy          = savdate / 10000;
          int wrkmm          = (savdate % 10000) / 100;
          int wrkdd          = arydd[ix];
          int wrkweek        = aryweek[ix];
          String wrkholiday  = aryholiday[ix];
          new KaigoHelpIdle
                      (jDialog
                      ,"サービス提供時間(KaigoHelpIdle)"
                      ,true
                      ,wrkyy
                      ,wrkmm
                      ,wrkdd
                      ,wrkweek
                      ,wrkholiday);
        }
      });
      return txtdate[ix];
    }else{
      return txtdate[ix];
    }
   }

  /**
   * WEEKテキストボックス
   * @return JTextField
   */
  private JTextField getTxtweek(int ix) {
    // Weekday boxes use the same x as the day boxes, one row lower at y 70.
    if (txtweek[ix] == null) {
      int posx = ix * 40 + 420;
      txtweek[ix] = new JTextField();
      txtweek[ix].setBounds(posx,  70, 39, 19);
      txtweek[ix].setBackground(new Color(230, 230, 230));
      txtweek[ix].setBorder(new LineBorder(Color.BLACK));
      txtweek[ix].setFocusable(false);
      txtweek[ix].setFont(new Font("Dialog",Font.PLAIN,12));
      txtweek[ix].setHorizontalAlignment(JTextField.CENTER);

      //************************************************************************
      //曜日クリック→サービス提供時間
      //************************************************************************
      txtweek[ix].addMouseListener(new MouseAdapter(){
        // Same lookup as the day box handler, opening KaigoHelpIdle for the date under the clicked
        // weekday.
        public void mousePressed(MouseEvent e){
          int wrkyy          = savdate / 10000;
          int wrkmm          = (savdate % 10000) / 100;
          int wrkdd          = arydd[ix];
          int wrkweek        = aryweek[ix];
          String wrkholiday  = aryholiday[ix];
          new KaigoHelpIdle
                      (jDialog
                      ,"サービス提供時間(KaigoHelpIdle)"
                      ,true
                      ,wrkyy
                      ,wrkmm
                      ,wrkdd
                      ,wrkweek
                      ,wrkholiday);
        }
      });
      return txtweek[ix];
    }else{
      return txtweek[ix];
    }
   }

  //***************************************************************************
  // Itemの生成
  //***************************************************************************
  @SuppressWarnings("static-access")
  private void setItem(){

    // setDate must run first, because fmtDate, setCalendar and setInitial further down all read
    // savdate.
    setDate();

    //***************************************************************************
    // JLabel初期化
    //***************************************************************************
    //氏名
    lblname = new JLabel();
    // Header labels are 39 pixels high from y 50, covering both the day row at 50 and the weekday
    // row at 70.
    lblname.setBounds  (20, 50, 99, 39);
    lblname.setHorizontalAlignment(JLabel.CENTER);
    lblname.setBackground(new Color(230, 230, 230));
    lblname.setFont(new Font("Dialog",Font.PLAIN,12));
    lblname.setOpaque(true);
    lblname.setBorder(new LineBorder(Color.BLACK));
    lblname.setText("氏名");
    jPanel.add(lblname,null);

    //カナ
    lblkana = new JLabel();
    // Label left edges 20, 120, 220, 270 and 320 follow the table column widths 100, 100, 50, 50
    // and 100, each one pixel narrower than its column.
    lblkana.setBounds  (120, 50, 99, 39);
    lblkana.setHorizontalAlignment(JLabel.CENTER);
    lblkana.setBackground(new Color(230, 230, 230));
    lblkana.setFont(new Font("Dialog",Font.PLAIN,12));
    lblkana.setOpaque(true);
    lblkana.setBorder(new LineBorder(Color.BLACK));
    lblkana.setText("カナ氏名");
    jPanel.add(lblkana,null);

    //開始
    lblstime = new JLabel();
    lblstime.setBounds  (220, 50, 49, 39);
    lblstime.setHorizontalAlignment(JLabel.CENTER);
    lblstime.setBackground(new Color(230, 230, 230));
    lblstime.setFont(new Font("Dialog",Font.PLAIN,12));
    lblstime.setOpaque(true);
    lblstime.setBorder(new LineBorder(Color.BLACK));
    lblstime.setText("開始");
    jPanel.add(lblstime,null);

    //終了
    lbletime = new JLabel();
    lbletime.setBounds  (270, 50, 49, 39);
    lbletime.setHorizontalAlignment(JLabel.CENTER);
    lbletime.setBackground(new Color(230, 230, 230));
    lbletime.setFont(new Font("Dialog",Font.PLAIN,12));
    lbletime.setOpaque(true);
    lbletime.setBorder(new LineBorder(Color.BLACK));
    lbletime.setText("終了");
    jPanel.add(lbletime,null);

    //サービス
    lblserv = new JLabel();
    lblserv.setBounds  (320, 50, 99, 39);
    lblserv.setHorizontalAlignment(JLabel.CENTER);
    lblserv.setBackground(new Color(230, 230, 230));
    lblserv.setFont(new Font("Dialog",Font.PLAIN,12));
    lblserv.setOpaque(true);
    lblserv.setBorder(new LineBorder(Color.BLACK));
    lblserv.setText("サービス");
    jPanel.add(lblserv,null);

    jPanel.add(getBtnend(),null);
    jPanel.add(getTxtyymm(),null);
    // All 31 day and weekday boxes are created here, because setCalendar writes to every index and
    // expects none to be null.
    for(int i = 0;i < 31;i++){
      jPanel.add(getTxtdate(i),null);
      jPanel.add(getTxtweek(i),null);
    }
    jPanel.add(getBtnprev(),null);
    jPanel.add(getBtnnext(),null);
    jPanel.add(getBtnnew(),null);

    // fmtDate fills kaigoSetDate's fmtyymm from savdate, and both results are copied back for the
    // year-month box.
    kaigoSetDate.fmtDate(savdate);
    savdate = kaigoSetDate.savdate;
    fmtyymm = kaigoSetDate.fmtyymm;
    txtyymm.setText(fmtyymm);

    jPanel.add(getCmbkana(),null);
    // getJScrollPane1 builds jTable1 and model1 through getJTable1, which setInitial needs before
    // it can clear and fill rows.
    jPanel.add(getJScrollPane1(),null);
    // jTable2 and model2 are created here and must exist before setInitial, even though their pane
    // is never shown.
    jPanel.add(getJScrollPane2(),null);

    // The calendar arrays must be loaded before any click handler reads them.
    setCalendar();

    //***************************************************************************
    // カナGrpコンボ生成
    //***************************************************************************
    cmbkana.removeAllItems();
    // Combo entries follow CommonArea.aryKanaName in order, which keeps each index paired with the
    // same entry of aryKanaCode.
    for(int i = 0;i < CommonArea.aryKanaName.length;i++){
      cmbkana.addItem(CommonArea.aryKanaName[i]);
    }
    cmbkana.setSelectedIndex(0);

    //***************************************************************************
    // 画面の初期化(カナ検索)
    //***************************************************************************
    String kanagrp = CommonArea.aryKanaCode[0];
    // The first kana code loads the opening grid, matching index 0 selected above.
    setInitial(kanagrp);

  }

  //*****************************************************************************
  // 処理年月日の設定処理
  //*****************************************************************************
    private void setDate(){

      // Defaults come from CommonArea.planyymm, for example 202404 gives yy 2024 and mm 4.
      int yy  = CommonArea.planyymm / 100;
      int mm  = CommonArea.planyymm % 100;
      int dd  = 1;

      try{
        // Each call opens its own connection and access object, and the finally block closes them.
        cnSQLite  = new CnSQLite();
        dbCntl    = new DbCntl();
        rsCntl    = null;
        sqlQuery  = "";

        //**********************************************************************
        // 管理データ(処理年月)の取得
        //**********************************************************************
        sqlQuery += " SELECT";
        sqlQuery += " intitem01";
        sqlQuery += " FROM";
        sqlQuery += " cntltbl AS cntl";
        sqlQuery += " WHERE";
        sqlQuery += " code = 'DATE'";

        // A non-null result is read at once without a next() call, so it is used as already
        // positioned on its first row.
        rsCntl    = dbCntl.readSequential(sqlQuery,prgname);

        //取得データから処理年月日(月初日)を生成
        if(rsCntl != null){
          // intitem01 holds yyyymm, for example 202403 gives yy 2024 and mm 3. The day is forced
          // to 1. If no row is found, the menu's plan month (next month) is used.
          yy  = rsCntl.getInt("intitem01") / 100;
          mm  = rsCntl.getInt("intitem01") % 100;
          dd  = 1;
        }
        // The month start is packed as yyyymmdd, for example 2024*10000 + 3*100 + 1 = 20240301.
        savdate = yy * 10000 + mm * 100 + dd;

      }catch(Exception e){
        // The log line holds the program name, the line number of the first stack frame, the
        // exception class and its message; the exception is not rethrown, so savdate keeps its
        // earlier value when the read fails before it is set.
        StackTraceElement[] st = e.getStackTrace();
        String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
        logWrite.logWrite(CommonArea.log_path,strLog);
        e.printStackTrace();
      }finally{
        // Both the access object and the connection are closed whether or not the read succeeded.
        dbCntl.closeDB(prgname);
        cnSQLite.closeCN();
      }
    }

  /**
   * カレンダーの設定
   */
  private void setCalendar(){

    // savdate is split into its parts, for example 20240301 gives 2024, 3 and 1.
    int yy    = savdate / 10000;
    int mm    = (savdate % 10000) / 100;
    int dd    = savdate % 100;

    // All 31 boxes are blanked first, so a shorter month does not keep days left from a longer
    // one.
    for(int i = 0;i < 31;i++){
      txtdate[i].setText("");
      txtweek[i].setText("");
    }

    //カレンダーデータの生成
    SetCalendar setCalendar;
    setCalendar = new SetCalendar();
    // getCalendarDate returns a SetCalendar whose getters give parallel arrays; they are kept in
    // fields so the click handlers can map a column or box index to a date.
    setCalendar = setCalendar.getCalendarDate(yy,mm,dd);
    aryyy       = setCalendar.getCalyy();
    arymm       = setCalendar.getCalmm();
    arydd       = setCalendar.getCaldd();
    aryweek     = setCalendar.getCalweek();
    aryholiday  = setCalendar.getCalholiday();
    int idx     = 0;
    // getCalendarDate returns 42 cells from day 1, with 0 past the month end. Only cells in the
    // target month are copied, so idx packs day 1 to text box 0. Months shorter than 31 days leave
    // the trailing boxes blank.
    for (int i = 0;i < 42;i++){
      if(aryyy[i] == yy && arymm[i] == mm){
        txtdate[idx].setText(Integer.toString(arydd[i]));
        txtweek[idx].setText(aryweekname[aryweek[i]]);
        // Each box is reset to black before its colouring, because boxes are reused across months;
        // code 1 (日) turns red and code 7 (土) turns blue, matching aryweekname.
        txtweek[idx].setForeground(new Color(0, 0, 0));
        if(aryweek[i] == 1){
          txtweek[idx].setForeground(new Color(255, 0, 0));
        }
        if(aryweek[i] == 7){
          txtweek[idx].setForeground(new Color(0, 0, 255));
        }
        // A holiday name turns the weekday red and shows the name as a tooltip; an empty name
        // clears any tooltip left from an earlier month.
        if(aryholiday[i].equals("")){
          txtweek[idx].setToolTipText("");
        }else{
          txtweek[idx].setForeground(new Color(255, 0, 0));
          txtweek[idx].setToolTipText(aryholiday[i]);
        }
        idx++;
      }
    }
  }

  //*****************************************************************************
  // ListItemの生成
  //*****************************************************************************
  private void setInitial(String kanagrp){

    //*******************************************************************
    // 初期化
    //*******************************************************************

    // テーブルクリア
    for(int i = (model1.getRowCount()) - 1; i>=0; i--){
      // Rows are removed from the last index down, so each removal leaves the lower indexes still
      // to be removed unchanged.
      model1.removeRow(i);
    }
    for(int i = (model2.getRowCount()) - 1; i>=0; i--){
      model2.removeRow(i);
    }

    int wrkym = 0;
    int sdate = 0;
    int edate = 0;
    int usercnt = 0;

    // The month range is built from savdate, for example 20240301 gives 20240301 to 20240331; for
    // February the range ends at 20240231, which still covers every day that can occur.
    wrkym = savdate / 100;
    sdate = (wrkym * 100) + 1;
    edate = (wrkym * 100) + 31;

    // The row buffer is emptied before the first user, so no values from the last load reach the
    // new grid.
    clearTable();

    try{
      //************************************************************************
      // 初期設定
      //************************************************************************
      cnSQLite  = new CnSQLite();
      dbUser    = new DbUser();
      dbPlan_Serv = new DbPlan_Serv();
      rsUser    = null;
      rsPlan_Serv = null;
      sqlQuery  = "";

      //**********************************************************************
      // 利用者データの取得(カナSTART)
      //**********************************************************************
      sqlQuery += " SELECT";
      sqlQuery += " user.id AS id,user.name1 AS name1,user.name2 AS name2,user.kana1 AS kana1,user.kana2 AS kana2";
      sqlQuery += " FROM";
      sqlQuery += " usertbl AS user";
      sqlQuery += " WHERE";
      sqlQuery += " id IN";
      sqlQuery += " (";
      sqlQuery += " SELECT";
      sqlQuery += " userid";
      sqlQuery += " FROM";
      sqlQuery += " plantbl AS plan";
      sqlQuery += " WHERE";
      sqlQuery += "     date BETWEEN " + sdate + " AND " + edate;
      // For a group other than "all", the code string is appended directly after
      // SUBSTR(kana1,1,1), so each aryKanaCode entry has to be a complete SQL comparison on the
      // first kana character.
      if(kanagrp != "all"){
         sqlQuery += " AND SUBSTR(kana1,1,1) " + kanagrp;
        }

      sqlQuery += " GROUP BY";
      sqlQuery += " userid";
      sqlQuery += " ORDER BY";
      sqlQuery += " userid";
      sqlQuery += " )";

      sqlQuery += " ORDER BY";
      sqlQuery += " kana1,kana2";

      // The user loop below stops when readNext returns null, the loop condition being the only
      // end-of-rows test.
      rsUser  = dbUser.readSequential(sqlQuery,prgname);

      //************************************************************************
      // 利用者メインループ
      //************************************************************************
      while(rsUser != null) {

        //**********************************************************************
        // 予定データの取得
        //**********************************************************************
        sqlQuery = "";

        // The CTE limits plans to this user and month; the LEFT JOINs keep plans whose service or
        // kind row is missing, with NULL in the joined columns.
        sqlQuery += "WITH";
        sqlQuery += " plan AS";
        sqlQuery += " (";
        sqlQuery += " SELECT";
        sqlQuery += " *";
        sqlQuery += " FROM";
        sqlQuery += " plantbl";
        sqlQuery += " WHERE";
        sqlQuery += "     userid = " + rsUser.getInt("id");
        sqlQuery += " AND date BETWEEN " + sdate + " AND " + edate;
        sqlQuery += " )";
        sqlQuery += " SELECT";
        sqlQuery += " plan.*";
        sqlQuery += ",serv.name AS servname,serv.period AS period,serv.min AS min,serv.max AS max,serv.point AS point";
        sqlQuery += ",serv.amountunit AS amountunit";
        sqlQuery += ",kind.id AS kindid";
        sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
        sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
        sqlQuery += " FROM";
        sqlQuery += " plan";
        sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
        sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
        sqlQuery += " ORDER BY";
        // Sorting by start, end, service and helper count puts plans with the same pattern next to
        // each other, which the key-break test below relies on.
        sqlQuery += " stime,etime,servid,helpcnt";

        rsPlan_Serv  = dbPlan_Serv.readSequential(sqlQuery,prgname);

        //**********************************************************************
        // 予定メインループ
        //**********************************************************************
        boolean swFst = true;

        while(rsPlan_Serv != null) {

          // These seven values form the row key; plans with the same key on different days share
          // one grid row with one marker per day.
          int newservid    = rsPlan_Serv.getInt("servid");
          int newsminute   = rsPlan_Serv.getInt("stime");
          int neweminute   = rsPlan_Serv.getInt("etime");
          int newhelpcnt   = rsPlan_Serv.getInt("helpcnt");
          int newidle      = rsPlan_Serv.getInt("idle");
          int newisminute  = rsPlan_Serv.getInt("istime");
          int newieminute  = rsPlan_Serv.getInt("ietime");

          //********************************************************************
          // キーブレイク判定
          //********************************************************************
          if (swFst) {
            //****************************************************************
            // 先頭レコードは退避のみ
            //****************************************************************
          }else if(tblsminute  == newsminute
                 && tbleminute  == neweminute
                 && tblservid   == newservid
                 && tblhelpcnt  == newhelpcnt
                 && tblidle     == newidle
                 && tblisminute == newisminute
                 && tblieminute == newieminute){
            // 同一キーは同じ行にまとめる
          }else{

            // A changed key closes the buffered row: its times are formatted, it goes to both
            // tables, and clearTable empties the buffer before the current record is stored.
            String stime = setTime.minutetotime(tblsminute);
            String etime = setTime.minutetotime(tbleminute);

          // 日毎の表示記号の編集
          String[] exists = new String[31];
          // One marker per day: empty when the slot holds no plan, otherwise a helper count or ●.
          for(int i = 0;i < 31;i++){
            if (tblplanid[i] == 0){
              exists[i] = "";
            }else{
              // A helper count of 1 checks only the first helper; any other count, 0 included,
              // checks both and shows "2" when neither matches.
              if (tblhelpcnt == 1){
                // A helper id equal to 999999999 shows ● instead of the helper count.
                if (tblhelp1id[i] == 999999999){
                exists[i]  = "●";
              }else{
                exists[i]  = "1";
              }
            }else{
              if (tblhelp1id[i] == 999999999 || tblhelp2id[i] == 999999999){
                exists[i]  = "●";
              }else{
                exists[i]  = "2";
                }
              }
            }
          }

          // Name, kana, formatted times, service name and the 31 markers give the 36 visible
          // columns.
          model1.addRow(new Object[]{
                      tblname
                     ,tblkana
                     ,stime
                     ,etime
                     ,tblservname
                     ,exists[0],exists[1],exists[2],exists[3],exists[4]
                     ,exists[5],exists[6],exists[7],exists[8],exists[9]
                     ,exists[10],exists[11],exists[12],exists[13],exists[14]
                     ,exists[15],exists[16],exists[17],exists[18],exists[19]
                     ,exists[20],exists[21],exists[22],exists[23],exists[24]
                     ,exists[25],exists[26],exists[27],exists[28],exists[29]
                     ,exists[30]});

          // The same row index in jTable2 receives the key, the 31 plan ids and the kind colour
          // that jTable1 does not show.
          model2.addRow(new Object[]
                     {usercnt
                     ,tbluserid
                     ,tblsminute
                     ,tbleminute
                     ,tblservid
                     ,tblidle
                     ,tblisminute
                     ,tblieminute
                     ,tblhelpcnt
                     ,tblplanid[0],tblplanid[1],tblplanid[2],tblplanid[3],tblplanid[4],tblplanid[5],tblplanid[6],tblplanid[7],tblplanid[8],tblplanid[9],tblplanid[10]
                     ,tblplanid[11],tblplanid[12],tblplanid[13],tblplanid[14],tblplanid[15],tblplanid[16],tblplanid[17],tblplanid[18],tblplanid[19],tblplanid[20],tblplanid[21]
                     ,tblplanid[22],tblplanid[23],tblplanid[24],tblplanid[25],tblplanid[26],tblplanid[27],tblplanid[28],tblplanid[29],tblplanid[30]
                     ,tblred
                     ,tblgreen
                     ,tblblue});
            // Resets the buffer so the row that starts with the current record gets no day slots
            // from the row just written.
            clearTable();
          }
          //求めてきた予定・サービスのデータを編集して退避
          tbluserid        = rsUser.getInt("id");
          tblname          = rsUser.getString("name1") + rsUser.getString("name2");
          tblkana          = rsUser.getString("kana1") + rsUser.getString("kana2");
          tblsminute       = rsPlan_Serv.getInt("stime");
          tbleminute       = rsPlan_Serv.getInt("etime");
          tblservid        = rsPlan_Serv.getInt("servid");
          tblservname      = rsPlan_Serv.getString("servname");
          tblidle          = rsPlan_Serv.getInt("idle");
          tblisminute      = rsPlan_Serv.getInt("istime");
          tblieminute      = rsPlan_Serv.getInt("ietime");
          tblhelpcnt       = rsPlan_Serv.getInt("helpcnt");
          // getInt returns 0 for SQL NULL, so a plan without a kind row gets colour 0, 0, 0.
          tblred           = rsPlan_Serv.getInt("red");
          tblgreen         = rsPlan_Serv.getInt("green");
          tblblue          = rsPlan_Serv.getInt("blue");

          swFst            = false;
          // The day of the month picks the slot, for example 20240315 % 100 = 15 stores into index
          // 14; a second record of the same key replaces that day's ids.
          int ix           = rsPlan_Serv.getInt("date") % 100;
          tblplanid[ix - 1] = rsPlan_Serv.getInt("id");
          tblhelp1id[ix - 1] = rsPlan_Serv.getInt("help1id");
          tblhelp2id[ix - 1] = rsPlan_Serv.getInt("help2id");
          // Advancing here and testing for null in the loop condition ends the plan loop after the
          // last record.
          rsPlan_Serv = dbPlan_Serv.readNext(prgname);
        }

        //編集用データの設定
        String stime = setTime.minutetotime(tblsminute);
        String etime = setTime.minutetotime(tbleminute);

        // 日毎の表示記号の編集
        String[] exists = new String[31];
        for(int i = 0;i < 31;i++){
          if (tblplanid[i] == 0){
            exists[i] = "";
          }else{
            if (tblhelpcnt == 1){
              if (tblhelp1id[i] == 999999999){
                exists[i]  = "●";
              }else{
                exists[i]  = "1";
              }
            }else{
              if (tblhelp1id[i] == 999999999 || tblhelp2id[i] == 999999999){
                exists[i]  = "●";
              }else{
                exists[i]  = "2";
              }
            }
          }
        }

        // Last group of the user goes to the visible table, built like a key-break row.
        model1.addRow(new Object[]{
                    tblname
                   ,tblkana
                   ,stime
                   ,etime
                   ,tblservname
                   ,exists[0],exists[1],exists[2],exists[3],exists[4]
                   ,exists[5],exists[6],exists[7],exists[8],exists[9]
                   ,exists[10],exists[11],exists[12],exists[13],exists[14]
                   ,exists[15],exists[16],exists[17],exists[18],exists[19]
                   ,exists[20],exists[21],exists[22],exists[23],exists[24]
                   ,exists[25],exists[26],exists[27],exists[28],exists[29]
                   ,exists[30]});

        // Its jTable2 twin is added at the same index, keeping both tables aligned.
        model2.addRow(new Object[]
          {usercnt
          ,tbluserid
          ,tblsminute
          ,tbleminute
          ,tblservid
          ,tblidle
          ,tblisminute
          ,tblieminute
          ,tblhelpcnt
          ,tblplanid[0],tblplanid[1],tblplanid[2],tblplanid[3],tblplanid[4],tblplanid[5],tblplanid[6],tblplanid[7],tblplanid[8],tblplanid[9],tblplanid[10]
          ,tblplanid[11],tblplanid[12],tblplanid[13],tblplanid[14],tblplanid[15],tblplanid[16],tblplanid[17],tblplanid[18],tblplanid[19],tblplanid[20],tblplanid[21]
          ,tblplanid[22],tblplanid[23],tblplanid[24],tblplanid[25],tblplanid[26],tblplanid[27],tblplanid[28],tblplanid[29],tblplanid[30]
          ,tblred
          ,tblgreen
          ,tblblue});

        // usercnt grows once per user, not per row, so every row of one user carries the same band
        // number for ColorRenderer.
        clearTable();
        usercnt++;
        // The next user starts with an empty buffer from the clearTable call just above.
        rsUser = dbUser.readNext(prgname);
        }

        //*********************************************************************
        // 行の色設定
        //*********************************************************************
        jTable1.setDefaultRenderer(Object.class, new ColorRenderer(jTable2));

    }catch(Exception e){
      // Rows added before a failure stay in both tables; the error is only logged.
      StackTraceElement[] st = e.getStackTrace();
      String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite(CommonArea.log_path,strLog);
      e.printStackTrace();
    }finally{
      // All three are closed even when the query or a read fails.
      dbUser.closeDB(prgname);
      dbPlan_Serv.closeDB(prgname);
      cnSQLite.closeCN();
    }
  }

  //*****************************************************************************
  // 退避データの初期化処理
  //*****************************************************************************
  private void clearTable(){
    // Zeroing all 31 slots matters because a group fills only the days it has; a leftover id would
    // show a marker and make the click handler open "mdy" mode.
    tbluserid        = 0;
    tblname          = "";
    tblkana          = "";
    tblservid        = 0;
    tblservname      = "";
    tblsminute       = 0;
    tbleminute       = 0;
    tblhelpcnt       = 0;
    for(int i = 0; i < 31; i++){
      tblplanid[i]  = 0;
      tblhelp1id[i] = 0;
      tblhelp2id[i] = 0;
    }
    // A row written before any record keeps white as its service colour.
    tblred           = 255;
    tblgreen         = 255;
    tblblue          = 255;
  }

  /**
   * 行の色設定 内部クラス
   */
  private static class ColorRenderer extends DefaultTableCellRenderer{

		private static final long serialVersionUID = 1L;
	/**
	 * Reference to the hidden table, read by the same row index that jTable1 passes to the
	 * renderer.
	 */
	private JTable   jTable2;
    /**
     * Per-call scratch values, overwritten from jTable2 on every render.
     */
    private int      usercnt = 0;
    private int      tblred = 0;
    private int      tblgreen = 0;
    private int      tblblue = 0;

    /**
     * コンストラクタ
     * @param p_Table
     */
    private ColorRenderer(JTable p_Table){
      // The renderer keeps the table passed in, which setInitial supplies as jTable2.
      this.jTable2 = p_Table;
    }

    public Component getTableCellRendererComponent(
        JTable jTable1,Object value,boolean isSelected,boolean hasFocus,int row,int column) {

      // Band number and colour come from jTable2's row with the same index, which holds while
      // jTable1 rows are neither sorted nor filtered.
      usercnt     = (int)jTable2.getValueAt(row,0);
      tblred      = (int)jTable2.getValueAt(row,40);
      tblgreen    = (int)jTable2.getValueAt(row,41);
      tblblue     = (int)jTable2.getValueAt(row,42);

      //*****************************************************************
      // セルの配置の設定
      //*****************************************************************
      switch(column) {
        // Name, kana and service text are left-aligned; times and day markers are centred.
        case 0:
        case 1:
        case 4:
          this.setHorizontalAlignment(JLabel.LEFT);   //カナ、氏名、サービス
          break;
        default:
          this.setHorizontalAlignment(JLabel.CENTER); //その他
          break;
      }
      int r = 0;
      int g = 0;
      int b = 0;

      // The service cell takes the kind colour, for example 255, 255, 255 for a row whose colour
      // stayed at clearTable's default.
      if(column == 4){
        r = tblred;
        g = tblgreen;
        b = tblblue;
        setBackground(new Color(r,g,b));
      }else{
        // Rows band by user: band 0 is white, 1 light gray, 2 white again, so all rows of one user
        // share a shade.
        if(usercnt % 2 == 0){
          setBackground(new Color(255, 255, 255));
        }else{
          setBackground(new Color(230, 230, 230));
        }
      }
      // DefaultTableCellRenderer's setBackground stores the unselected colour, which this super
      // call applies; a selected cell gets the table's selection colour instead.
      return super.getTableCellRendererComponent(jTable1,value,isSelected,hasFocus,row,column);
    }
  }
}
