/*
 * Shows one user's weekly service plan as a grid of 96 quarter-hour rows by nine columns, with
 * time labels at both edges and one column for each day of the week. The constructor builds the
 * components, then setTime lays out the empty time rows and setInitial reads that user's records
 * from SQLite. setInitial writes the label into each record's start cell and fills parallel
 * per-cell arrays with record id, start minute, service id and background colour. The mouse
 * listeners read those arrays to open an input dialog for a new or existing record, or to show a
 * popup of assigned helpers. After an input dialog, the grid is rebuilt by calling setTime and
 * then setInitial.
 */
package velrerio;

import connect.CnSQLite;

import dbaccess.DbRept_Name;
import dbaccess.DbRept_Serv;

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
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import garderex.KaigoWeekIdle;
import garderex.KaigoWeekInput;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.LogWrite;
import subroutine.SetTime;

public class Kaigo5161 extends JDialog {
    private static final long serialVersionUID = 1L;
    private final String prgname = "Kaigo5161";
    public static JFrame frame = null;
    /**
     * Static, so it holds the most recently constructed instance; it is used as the parent of the
     * input and idle-time dialogs opened from the grid.
     */
    public static JDialog jDialog = null;
    private JPanel jPanel = null;
    private String sqlQuery;
    private JButton btnend = null;
    private JScrollPane jScrollPane = null;
    private JTable jTable = null;
    /**
     * Created in getJTable, so it is null until getJScrollPane has run; setItem depends on that
     * order.
     */
    DefaultTableModel model;  // モデル
    /**
     * Index 0 and 8 hold time labels and 1 to 7 are the days from 日 to 土, so a record's week value
     * is used directly as its column index.
     */
    String[] cname = {"時間","日","月","火","水","木","金","土","時間"};
    /**
     * A single placeholder row; setItem and setTime remove it before the 96 time rows are
     * inserted.
     */
    String[][] rowData = {{"", "", "", "", "", "", "", "","",},};
    JTableHeader header = null;
    JViewport view = null;
    /**
     * Used by setTime as the insertion counter and reset by setInitial; the mouse listener
     * declares its own local row, which hides this field.
     */
    private int row = 0;
    private JTextField txtname = null;
    private JTextField txtlevel = null;
    private JLabel lblname = null;
    private JLabel lblmsg = null;
    private int savuserid = 0;
    private String savusername = "";
    private String savlevel = "";
    /**
     * Rebuilt by viewHelpPlan on every right-click, one item per week of the month.
     */
    private JMenuItem viewitem[] = null;    // ポップアップメニュー用
    private JPopupMenu popup = null;        // ポップアップメニュー用
    /**
     * Each array is indexed [table row][table column]: 96 rows because 24 hours times 4
     * quarter-hours, and 9 columns to match cname. Each cell holds data for the record that covers
     * that slot.
     */
    private int tblreptid[][] = new int[24*4][9]; // 利用表ＩＤ
    private int tblstime[][] = new int[24*4][9];  // 開始時間
    private int tblservid[][] = new int[24*4][9]; // サービス種類ＩＤ
    /**
     * A cell whose three colour values are all 255 is treated by MyRenderer as empty and gets the
     * striped background.
     */
    private int tblred[][] = new int[24*4][9]; // 背景色＿赤
    private int tblgreen[][] = new int[24*4][9]; // 背景色＿緑
    private int tblblue[][] = new int[24*4][9]; // 背景色＿青
    /**
     * Popup labels for the first to fifth week; their index matches the w1 to w5 column suffixes
     * in viewHelpPlan.
     */
    private String[] aryweekcnt = {"第 １","第 ２","第 ３","第 ４","第 ５"};
    private CnSQLite cnSQLite;
    private DbRept_Serv dbRept_Serv;
    private DbRept_Name dbRept_Name;
    private ResultSet rsRept_Serv;
    private ResultSet rsRept_Name;
    private LogWrite logWrite = new LogWrite();
    private SetTime setTime = new SetTime();
    /**
     * Pads hours to two digits, so 9 becomes "09" in the time labels.
     */
    private DecimalFormat fmt = new DecimalFormat("00");

//  コンストラクタ
    public Kaigo5161(JDialog f,String title,boolean model,int p_userid,String p_username,String p_level) {
        super(f,title,model);
        jDialog = this;  //自分のウィンドウハンドルを保存
        savuserid = p_userid;
        savusername = p_username;
        savlevel = p_level;
//        画面サイズ取得
        GetWindowSize size = new GetWindowSize();
        size = new GetWindowSize();
        // The window size comes from calcSize, given the OS name and the 1580 by 940 design size;
        // the panel keeps 1580 by 940 as its preferred size.
        int[] dimension = size.calcSize(CommonArea.osName,1580, 940);
        setSize(dimension[0], dimension[1]);
        setLocationRelativeTo(null);
        // The panel goes in first because setItem adds every child to the jPanel field.
        this.add(getJPanel(),null);
        // Nulls the lazily built components so that the getters called from setItem construct
        // fresh ones.
        this.initClear();
        this.setItem();
        // The model flag is passed to super; when it is true, this call blocks on a modal JDialog
        // until the 戻る button hides the window.
        this.setVisible(true);
   }

//  パネルの生成
    private JPanel getJPanel() {
        if (jPanel == null) {
            jPanel = new JPanel();
            jPanel.setBackground(new Color(240, 255, 255));
            jPanel.setPreferredSize(new Dimension(1580, 940));
            // No layout manager, so each child must be placed with setBounds.
            jPanel.setLayout(null);
        }
        return jPanel;
    }

//    ボタンの生成＿戻る
    private JButton getBtnend() {
        if (btnend == null) {
            btnend = new JButton();
            btnend.setBounds(1480, 10, 80, 30);
            btnend.setText("戻る");
            btnend.setFocusable(false);
            // Only hides the dialog. That ends a modal setVisible(true) call in the constructor.
            btnend.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    setVisible(false);
                }
            });
        }
        return btnend;
    }

//    ＪＳｃｒｏｌｌＰａｎｅの生成
    private JScrollPane getJScrollPane() {
        if (jScrollPane == null) {
            // The horizontal bar is never shown because the column widths add up to 60*2 + 200*7 =
            // 1520 pixels, which fits the 1540-pixel-wide pane.
            jScrollPane = new JScrollPane(
                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            jScrollPane.setBounds(20, 50, 1540, 850);
            view = new JViewport();
            view.setView(getJTable());
            // Asks for an initial scroll of 270 pixels. At 12 pixels a row that is 22.5 rows,
            // which lands halfway into row 22, the 05:30 row.
            view.setViewPosition(new Point(0, 270));
            jScrollPane.setViewport(view);
        }
        return jScrollPane;
    }

//    テーブルの設定
    private JTable getJTable() {
        if (jTable == null) {
//            TableModelの設定
            model = new DefaultTableModel(rowData,cname) {
                private static final long serialVersionUID = 1L;
                public boolean isCellEditable(int p_row,int p_column) {
                    return false;
                }
            };
//            TableControllerの設定
            jTable = new JTable(model);
//            ヘッダーの設定
            JTableHeader jHeader = jTable.getTableHeader();
            jHeader.setFont(new Font("Dialog", Font.PLAIN, 12));
            jHeader.setResizingAllowed(false);
            jHeader.setReorderingAllowed(false);
//            テーブルの基本設定
            jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // With both row and column selection allowed and SINGLE_SELECTION, a click selects a
            // single cell.
            jTable.setColumnSelectionAllowed(true);
            jTable.setRowSelectionAllowed(true);
            // 96 rows at 12 pixels is 1152 pixels, taller than the 850-pixel pane, so the vertical
            // scrollbar appears.
            jTable.setRowHeight(12);
            jTable.setFocusable(false);   // テーブルにフォーカスをあてない
            jTable.setFont(new Font("Dialog", Font.PLAIN, 12));
//            列の幅を設定する。
            jTable.getColumnModel().getColumn(0).setPreferredWidth(60);
            jTable.getColumnModel().getColumn(1).setPreferredWidth(200);
            jTable.getColumnModel().getColumn(2).setPreferredWidth(200);
            jTable.getColumnModel().getColumn(3).setPreferredWidth(200);
            jTable.getColumnModel().getColumn(4).setPreferredWidth(200);
            jTable.getColumnModel().getColumn(5).setPreferredWidth(200);
            jTable.getColumnModel().getColumn(6).setPreferredWidth(200);
            jTable.getColumnModel().getColumn(7).setPreferredWidth(200);
            jTable.getColumnModel().getColumn(8).setPreferredWidth(60);

//            マウスリスナーを登録する。
            jTable.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
//                    マウスの位置
                    Point point = e.getPoint();
//                    選択された位置
                    int row = jTable.rowAtPoint(point);
                    int col = jTable.columnAtPoint(point);
                    if (row == -1) {               // 選択不可　returｎする。
                        return;
                    }
                    if (col == -1) {               // 選択不可　returｎする。
                        return;
                    }
//                    初期化
                    int wrkreptid = 0;             // 利用表ＮＯ
                    int wrkuserid = 0;             // ユーザーID
                    int wrkweek = 0;               // 利用曜日
                    int wrkstime = 0;              // 開始時間（ｍｉｎｕｔｅ）
//                    右ボタンを押されたとき
                    if (SwingUtilities.isRightMouseButton(e)) {
//                       サービス以外を選択したらリターンする。
                        if (tblservid[row][col] == 0) {               // 選択不可　returｎする。
                            return;
                        }
                        wrkreptid = tblreptid[row][col];
                        // viewHelpPlan must run first because it replaces the popup field with a
                        // menu built for this record.
                        viewHelpPlan(wrkreptid);
//                        マウスの位置にポップアップを表示する。
                        popup.show(e.getComponent(),e.getX(), e.getY());
                    }
//                    左ボタンを押されたとき
                    if (SwingUtilities.isLeftMouseButton(e)) {
//                        サービス以外を選択したときは、新規サービス入力とする。
                        if (tblservid[row][col] == 0) {               // 新規入力
                            wrkreptid = 0;
                            wrkuserid = savuserid;
                            wrkweek = col;
                            wrkstime = row * 15;
                            new KaigoWeekInput(
                                    jDialog, "サービス入力(KaigoWeekInput)", true
                                    ,"add",wrkreptid,wrkuserid,wrkweek,wrkstime);
//                            一覧クリア⇒一覧セット
                            model.setRowCount(0);
                            setTime();
                            setInitial();
                        }
                        else {                                                // 修正削除
                            // Uses the stored start minute rather than row*15, so a click on any
                            // row of a record edits that same record. For example, a click on row
                            // 38 of a 09:00 service still passes 540.
                            wrkreptid = tblreptid[row][col];
                            wrkuserid = savuserid;
                            wrkweek = col;
                            wrkstime = tblstime[row][col];
                            new KaigoWeekInput(
                                    jDialog, "サービス入力(KaigoWeekInput)", true
                                    ,"mdy",wrkreptid,wrkuserid,wrkweek,wrkstime);
//                            一覧クリア⇒一覧セット
                            model.setRowCount(0);
                            setTime();
                            setInitial();
                        }
                    }
                    return;
                }
            });
// ヘッダーにリスナーを追加
            header = jTable.getTableHeader();
            // A click on a header opens KaigoWeekIdle for that day's column.
            header.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
//                    選択された列を取得する。
                    int col = jTable.columnAtPoint(e.getPoint());
//                    時間軸は除く
                    if (col == 0 || col == 8) {
                        return;
                    }
//                    設定しない時間帯の画面を起動する。
                    int wrkweek = col;
                    new KaigoWeekIdle(
                            jDialog, "サービス提供時間(KaigoWeekIdle)", true
                            ,wrkweek);
                    return;
                }
            });
        }
        return jTable;
    }

//    テキストボックスの生成＿利用者名
     private JTextField getTxtname() {
        if (txtname == null) {
            txtname = new JTextField();
            txtname.setBounds(80, 20, 99, 20);
            txtname.setFocusable(false);
            txtname.setFont(new Font("Dialog", Font.PLAIN, 12));
        }
        return txtname;
    }

//    テキストボックスの生成＿事業者掲示
    private JTextField getTxtlevel() {
        if (txtlevel == null) {
            txtlevel = new JTextField();
            txtlevel.setBounds(180, 20, 99, 20);
            txtlevel.setFocusable(false);
            txtlevel.setFont(new Font("Dialog", Font.PLAIN, 12));
        }
        return txtlevel;
    }

//    クリア
    private void initClear(){
        // txtlevel and jPanel are left untouched; getTxtlevel builds txtlevel on first use.
        txtname = null;
        btnend = null;
        jScrollPane = null;
        jTable = null;
    }

//    アイテムの設定
    private void setItem() {
//        利用者ラベル
        lblname = new JLabel();
        lblname.setBounds(20, 20, 59, 20);
        lblname.setHorizontalAlignment(SwingConstants.CENTER);
        lblname.setBackground(new Color(230, 230, 230));
        lblname.setFont(new Font("Dialog", Font.PLAIN, 12));
        lblname.setOpaque(true);
        lblname.setBorder(new LineBorder(Color.BLACK));
        lblname.setText("利用者");
//        メッセージラベルの生成
        lblmsg = new JLabel();
        lblmsg.setBounds(20, 680, 250, 19);
        lblmsg.setForeground(Color.red); // 赤色
        lblmsg.setText("");

        // getJScrollPane calls getJTable, which creates model, so the clearing loop below only
        // works after this line has run.
        jPanel.add(lblname);
        jPanel.add(lblmsg);
        jPanel.add(getBtnend(), null);
        jPanel.add(getTxtname(), null);
        jPanel.add(getTxtlevel(), null);
        jPanel.add(getJScrollPane(),null);

//        データクリア
        for (int i = model.getRowCount()-1; i>= 0 ; i-- ) {
            model.removeRow(i);
        }
//        利用者
        txtname.setText(savusername);
//        事業形態
        txtlevel.setText(savlevel);

//        時間軸を設定する。
        setTime();
//        イニシャル
        setInitial();
    }

//    時間軸の設定
    private void setTime () {
//        データクリア
        for (int i = model.getRowCount()-1; i>= 0 ; i-- ) {
            model.removeRow(i);
        }
//        時間軸データを入力する。
        Vector<String> vec = null;          // ベクター
        String wrktime = "";
        row = 0;
        for (int i = 0; i < 24; i++ ) {
            vec = new Vector<>();
            wrktime = fmt.format(i) + ":00";
            vec.add(wrktime);       // 時間、設定
            vec.add("");            // 日
            vec.add("");            // 月
            vec.add("");            // 火
            vec.add("");            // 水
            vec.add("");            // 木
            vec.add("");            // 金
            vec.add("");            // 土
            vec.add(wrktime);       // 時間、終了
            // row always equals the current row count, so each insert appends. After the loop row
            // is 96.
            model.insertRow(row,vec);    // ベクターを追加
            row++;
            vec = new Vector<>();
            wrktime = "";
            vec.add(wrktime);
            vec.add("");            // 日
            vec.add("");            // 月
            vec.add("");            // 火
            vec.add("");            // 水
            vec.add("");            // 木
            vec.add("");            // 金
            vec.add("");            // 土
            vec.add(wrktime);
            model.insertRow(row,vec);    // ベクターを追加
            row++;
            vec = new Vector<>();
            wrktime = fmt.format(i) + ":30";
            vec.add(wrktime);       // 時間、設定
            vec.add("");            // 日
            vec.add("");            // 月
            vec.add("");            // 火
            vec.add("");            // 水
            vec.add("");            // 木
            vec.add("");            // 金
            vec.add("");            // 土
            vec.add(wrktime);       // 時間、終了
            model.insertRow(row,vec);    // ベクターを追加
            row++;
            vec = new Vector<>();
            wrktime = "";
            vec.add(wrktime);
            vec.add("");            // 日
            vec.add("");            // 月
            vec.add("");            // 火
            vec.add("");            // 水
            vec.add("");            // 木
            vec.add("");            // 金
            vec.add("");            // 土
            vec.add(wrktime);
            model.insertRow(row,vec);    // ベクターを追加
            row++;
        }
    }

//    イニシャル設定
    private void setInitial() {
//        初期化
        for (int i = 0; i < 24*4; i++) {
            for (int j = 0; j < 9; j++) {
                tblstime[i][j] = 0;           // 開始時間
                tblservid[i][j] = 0;          // サービス種類ＩＤ
                tblred[i][j] = 255;           // 背景色＿赤
                tblgreen[i][j] = 255;         // 背景色＿緑
                tblblue[i][j] = 255;          // 背景色＿青
            }
        }
//        サービス利用登録から予定を検索する。
        row = 0;
        try {
            cnSQLite = new CnSQLite();
            dbRept_Serv = new DbRept_Serv();
            rsRept_Serv = null;
            sqlQuery = "";
            sqlQuery = sqlQuery + " SELECT";
            sqlQuery = sqlQuery + " rept.id AS id,rept.servid AS servid,rept.week AS week,rept.stime AS stime,rept.etime AS etime,rept.istime AS istime,rept.ietime AS ietime";
            sqlQuery = sqlQuery + ",rept.helpcnt AS helpcnt";
            sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
            sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
            sqlQuery = sqlQuery + ",serv.name AS servname";
            sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
            // A missing kind colour becomes 255 on each channel. Such a service is drawn like an
            // empty slot, with the same striping.
            sqlQuery = sqlQuery + ",IFNULL(kind.red,255) AS red,IFNULL(kind.green,255) AS green,IFNULL(kind.blue,255) AS blue";
            sqlQuery = sqlQuery + " FROM";
            sqlQuery = sqlQuery + " repttbl AS rept";
            // LEFT JOINs keep a repttbl row even when its user, service or kind row is missing;
            // the related columns then come back null.
            sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = rept.userid";
            sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = rept.servid";
            sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
            sqlQuery = sqlQuery + " WHERE";
            // Only the records of the user passed to the constructor are read.
            sqlQuery = sqlQuery + " userid = " + savuserid;
            sqlQuery = sqlQuery + " ORDER BY";
            // When two records cover the same cell, the one read later overwrites the arrays and
            // the label there.
            sqlQuery = sqlQuery + " week,stime,etime,servid";
            rsRept_Serv = dbRept_Serv.readSequential(sqlQuery,"Kaigo5161");
            int i = 0;
            int intcol = 0;               // カラム
            int intsrow = 0;               // 開始行
            int interow = 0;               // 終了行
            int intisrow = 0;               // 中間開始
            int intierow = 0;               // 中間終了
            double wrktime = 0.0;
            // The loop ends when readSequential or readNext returns null.
            while (rsRept_Serv != null) {
//                開始時間と終了時間、サービスを設定する。
                String strmsg = "";
                strmsg = strmsg + setTime.minutetotime(rsRept_Serv.getInt("stime"));
                strmsg = strmsg + "-";
                strmsg = strmsg + setTime.minutetotime(rsRept_Serv.getInt("etime"));
                strmsg = strmsg + " ";
                strmsg = strmsg + rsRept_Serv.getString("servname");
//                ２件支援の時は、印をつける。
                if (rsRept_Serv.getInt("helpcnt") == 2) {
                    strmsg = strmsg + " ◎";
                }
//                曜日を取得する。
                intcol = rsRept_Serv.getInt("week");
//                開始行の設定
                wrktime = rsRept_Serv.getInt("stime");
                // A start minute maps to a row by integer division. For example, stime 540 (09:00)
                // gives row 36, and etime 600 gives 600/15 - 1 = 39, so rows 36 to 39 are filled.
                intsrow = (int) wrktime / 15;
//                終了行の設定
                wrktime = rsRept_Serv.getInt("etime");
                interow = (int) wrktime / 15 - 1;
//                万一、intsrowを下回っているときは、同じにする。
                if (interow < intsrow) {
                    interow = intsrow;
                }
//                開始中間行の設定
                wrktime = rsRept_Serv.getInt("istime");
                // The same mapping applies to the intermediate span. With istime and ietime both 0
                // it gives 0 and -1, which is clamped to 0..0, so only row 0 could turn grey.
                intisrow = (int) wrktime / 15;
//                終了中間行の設定
                wrktime = rsRept_Serv.getInt("ietime");
                intierow = (int) wrktime / 15 - 1;
//                万一、intisrowを下回っているときは、同じにする。
                if (intierow < intisrow) {
                    intierow = intisrow;
                }
                // The text goes only in the start row; the rows below it are marked in the arrays
                // but left blank.
                jTable.setValueAt(strmsg, intsrow, intcol);
                // Every covered row stores the record id, start minute and service id that the
                // mouse listener reads.
                for (int i1 = intsrow; i1 <= interow ; i1++) {
                    tblreptid[i1][intcol] = rsRept_Serv.getInt("id");         // 利用表ＩＤ
                    tblstime[i1][intcol] = rsRept_Serv.getInt("stime");       // 開始時間
                    tblservid[i1][intcol] = rsRept_Serv.getInt("servid");     // サービス種類ＩＤ
//                    中間時間帯の行は灰色、それ以外は種類の色にする。
                        if (i1 >= intisrow && i1 <= intierow) {
                            tblred[i1][intcol] =  240;       // 背景色＿赤
                            tblgreen[i1][intcol] =  240;     // 背景色＿緑
                            tblblue[i1][intcol] =  240;      // 背景色＿青
                    }
                    else {
                        tblred[i1][intcol] = rsRept_Serv.getInt("red");       // 背景色＿赤
                        tblgreen[i1][intcol] = rsRept_Serv.getInt("green");     // 背景色＿緑
                        tblblue[i1][intcol] = rsRept_Serv.getInt("blue");      // 背景色＿青
                    }
                }
                i++;
                rsRept_Serv = dbRept_Serv.readNext("Kaigo5161");  // 次のレコード
            }
//            背景色設定
            jTable.setDefaultRenderer(Object.class,new MyRenderer(tblred,tblgreen,tblblue));
        }
        catch (Exception e) {
            // The log line records the line number of the first stack frame, the exception class
            // and its message.
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Kaigo5161=" + st[0].getLineNumber() + " "
                    + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(CommonArea.log_path,strLog);       // エラーログ
            e.printStackTrace();
        }
        finally {
            // Runs on success or failure, so the statement and the connection opened above are
            // closed each time.
            dbRept_Serv.closeDB("Kaigo5161");
            cnSQLite.closeCN();
        }
    }

//    マウス右ボタンが押されたときにポップアップを表示する。
    private void viewHelpPlan(int p_reptid) {
//        初期化
        String wrkhelp[] = new String[6];
        String wrkbiko = "";
        try {
            cnSQLite = new CnSQLite();
            dbRept_Name = new DbRept_Name();
            rsRept_Name = null;
            sqlQuery = "";
            sqlQuery = sqlQuery + " SELECT";
            // Selects every repttbl column, which includes helpcnt, the help id columns and memo
            // that are read below.
            sqlQuery = sqlQuery + " rept.*";
            sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
            sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
            sqlQuery = sqlQuery + ",IFNULL(help1w1.name1,'') AS help1name1w1,IFNULL(help1w1.name2,'') AS help1name2w1";
            sqlQuery = sqlQuery + ",IFNULL(help1w1.kana1,'') AS help1kana1w1,IFNULL(help1w1.kana2,'') AS help1kana2w1";
            sqlQuery = sqlQuery + ",IFNULL(help2w1.name1,'') AS help2name1w1,IFNULL(help2w1.name2,'') AS help2name2w1";
            sqlQuery = sqlQuery + ",IFNULL(help2w1.kana1,'') AS help2kana1w1,IFNULL(help2w1.kana2,'') AS help2kana2w1";
            sqlQuery = sqlQuery + ",IFNULL(help1w2.name1,'') AS help1name1w2,IFNULL(help1w2.name2,'') AS help1name2w2";
            sqlQuery = sqlQuery + ",IFNULL(help1w2.kana1,'') AS help1kana1w2,IFNULL(help1w2.kana2,'') AS help1kana2w2";
            sqlQuery = sqlQuery + ",IFNULL(help2w2.name1,'') AS help2name1w2,IFNULL(help2w2.name2,'') AS help2name2w2";
            sqlQuery = sqlQuery + ",IFNULL(help2w2.kana1,'') AS help2kana1w2,IFNULL(help2w2.kana2,'') AS help2kana2w2";
            sqlQuery = sqlQuery + ",IFNULL(help1w3.name1,'') AS help1name1w3,IFNULL(help1w3.name2,'') AS help1name2w3";
            sqlQuery = sqlQuery + ",IFNULL(help1w3.kana1,'') AS help1kana1w3,IFNULL(help1w3.kana2,'') AS help1kana2w3";
            sqlQuery = sqlQuery + ",IFNULL(help2w3.name1,'') AS help2name1w3,IFNULL(help2w3.name2,'') AS help2name2w3";
            sqlQuery = sqlQuery + ",IFNULL(help2w3.kana1,'') AS help2kana1w3,IFNULL(help2w3.kana2,'') AS help2kana2w3";
            sqlQuery = sqlQuery + ",IFNULL(help1w4.name1,'') AS help1name1w4,IFNULL(help1w4.name2,'') AS help1name2w4";
            sqlQuery = sqlQuery + ",IFNULL(help1w4.kana1,'') AS help1kana1w4,IFNULL(help1w4.kana2,'') AS help1kana2w4";
            sqlQuery = sqlQuery + ",IFNULL(help2w4.name1,'') AS help2name1w4,IFNULL(help2w4.name2,'') AS help2name2w4";
            sqlQuery = sqlQuery + ",IFNULL(help2w4.kana1,'') AS help2kana1w4,IFNULL(help2w4.kana2,'') AS help2kana2w4";
            sqlQuery = sqlQuery + ",IFNULL(help1w5.name1,'') AS help1name1w5,IFNULL(help1w5.name2,'') AS help1name2w5";
            sqlQuery = sqlQuery + ",IFNULL(help1w5.kana1,'') AS help1kana1w5,IFNULL(help1w5.kana2,'') AS help1kana2w5";
            sqlQuery = sqlQuery + ",IFNULL(help2w5.name1,'') AS help2name1w5,IFNULL(help2w5.name2,'') AS help2name2w5";
            sqlQuery = sqlQuery + ",IFNULL(help2w5.kana1,'') AS help2kana1w5,IFNULL(help2w5.kana2,'') AS help2kana2w5";
            sqlQuery = sqlQuery + ",kind.id AS kindid";
            sqlQuery = sqlQuery + " FROM";
            sqlQuery = sqlQuery + " repttbl AS rept";
            sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = rept.userid";
            // The != 0 condition means an id of 0 matches no helper row, and IFNULL then turns the
            // name columns into empty strings.
            sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help1w1 ON help1w1.id = rept.help1idw1 AND rept.help1idw1 != 0";
            sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help2w1 ON help2w1.id = rept.help2idw1 AND rept.help2idw1 != 0";
            sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help1w2 ON help1w2.id = rept.help1idw2 AND rept.help1idw2 != 0";
            sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help2w2 ON help2w2.id = rept.help2idw2 AND rept.help2idw2 != 0";
            sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help1w3 ON help1w3.id = rept.help1idw3 AND rept.help1idw3 != 0";
            sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help2w3 ON help2w3.id = rept.help2idw3 AND rept.help2idw3 != 0";
            sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help1w4 ON help1w4.id = rept.help1idw4 AND rept.help1idw4 != 0";
            sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help2w4 ON help2w4.id = rept.help2idw4 AND rept.help2idw4 != 0";
            sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help1w5 ON help1w5.id = rept.help1idw5 AND rept.help1idw5 != 0";
            sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help2w5 ON help2w5.id = rept.help2idw5 AND rept.help2idw5 != 0";
            sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = rept.servid";
            sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
            sqlQuery = sqlQuery + " WHERE";
            sqlQuery = sqlQuery + " rept.id = " + p_reptid;
            rsRept_Name = dbRept_Name.readSequential(sqlQuery,"Kaigo5161");
            if (rsRept_Name != null) {
                // helpcnt 1 shows a single helper per week; any other value shows the first and
                // second helper joined by " | ".
                if (rsRept_Name.getInt("helpcnt") == 1) {
//                    第　１週
                    if (rsRept_Name.getInt("help1idw1") != 999999999) {
                        wrkhelp[0] = rsRept_Name.getString("help1name1w1") + rsRept_Name.getString("help1name2w1");
                    }
                    else {
                        wrkhelp[0] = "未定";
                    }
//                    第　２週
                    if (rsRept_Name.getInt("help1idw2") != 999999999) {
                        wrkhelp[1] = rsRept_Name.getString("help1name1w2") + rsRept_Name.getString("help1name2w2");
                    }
                    else {
                        wrkhelp[1] = "未定";
                    }

//                    第　３週
                    if (rsRept_Name.getInt("help1idw3") != 999999999) {
                        wrkhelp[2] = rsRept_Name.getString("help1name1w3") + rsRept_Name.getString("help1name2w3");
                    }
                    else {
                        wrkhelp[2] = "未定";
                    }
//                    第　４週
                    if (rsRept_Name.getInt("help1idw4") != 999999999) {
                        wrkhelp[3] = rsRept_Name.getString("help1name1w4") + rsRept_Name.getString("help1name2w4");
                    }
                    else {
                        wrkhelp[3] = "未定";
                    }

//                    第　５週
                    if (rsRept_Name.getInt("help1idw5") != 999999999) {
                        wrkhelp[4] = rsRept_Name.getString("help1name1w5") + rsRept_Name.getString("help1name2w5");
                    }
                    else {
                        wrkhelp[4] = "未定";
                    }
                }
                else {
//                    第　１週
                    wrkhelp[0] = "";
                    if (rsRept_Name.getInt("help1idw1") != 999999999) {
                        wrkhelp[0] = wrkhelp[0] + rsRept_Name.getString("help1name1w1") + rsRept_Name.getString("help1name2w1");
                    }
                    else {
                        wrkhelp[0] = wrkhelp[0] + "未定";
                    }
                    wrkhelp[0] = wrkhelp[0] + " | ";
                    if (rsRept_Name.getInt("help2idw1") != 999999999) {
                        wrkhelp[0] = wrkhelp[0] + rsRept_Name.getString("help2name1w1") + rsRept_Name.getString("help2name2w1");
                    }
                    else {
                        wrkhelp[0] = wrkhelp[0] + "未定";
                    }

//                    第　２週
                    wrkhelp[1] = "";
                    if (rsRept_Name.getInt("help1idw2") != 999999999) {
                        wrkhelp[1] = wrkhelp[1] + rsRept_Name.getString("help1name1w2") + rsRept_Name.getString("help1name2w2");
                    }
                    else {
                        wrkhelp[1] = wrkhelp[1] + "未定";
                    }
                    wrkhelp[1] = wrkhelp[1] + " | ";
                    if (rsRept_Name.getInt("help2idw2") != 999999999) {
                        wrkhelp[1] = wrkhelp[1] + rsRept_Name.getString("help2name1w2") + rsRept_Name.getString("help2name2w2");
                    }
                    else {
                        wrkhelp[1] = wrkhelp[1] + "未定";
                    }

//                    第　３週
                    wrkhelp[2] = "";
                    if (rsRept_Name.getInt("help1idw3") != 999999999) {
                        wrkhelp[2] = wrkhelp[2] + rsRept_Name.getString("help1name1w3") + rsRept_Name.getString("help1name2w3");
                    }
                    else {
                        wrkhelp[2] = wrkhelp[2] + "未定";
                    }
                    wrkhelp[2] = wrkhelp[2] + " | ";
                    if (rsRept_Name.getInt("help2idw3") != 999999999) {
                        wrkhelp[2] = wrkhelp[2] + rsRept_Name.getString("help2name1w3") + rsRept_Name.getString("help2name2w3");
                    }
                    else {
                        wrkhelp[2] = wrkhelp[2] + "未定";
                    }

//                    第　４週
                    wrkhelp[3] = "";
                    if (rsRept_Name.getInt("help1idw4") != 999999999) {
                        wrkhelp[3] = wrkhelp[3] + rsRept_Name.getString("help1name1w4") + rsRept_Name.getString("help1name2w4");
                    }
                    else {
                        wrkhelp[3] = wrkhelp[3] + "未定";
                    }
                    wrkhelp[3] = wrkhelp[3] + " | ";
                    if (rsRept_Name.getInt("help2idw4") != 999999999) {
                        wrkhelp[3] = wrkhelp[3] + rsRept_Name.getString("help2name1w4") + rsRept_Name.getString("help2name2w4");
                    }
                    else {
                        wrkhelp[3] = wrkhelp[3] + "未定";
                    }

//                    第　５週
                    wrkhelp[4] = "";
                    if (rsRept_Name.getInt("help1idw5") != 999999999) {
                        wrkhelp[4] = wrkhelp[4] + rsRept_Name.getString("help1name1w5") + rsRept_Name.getString("help1name2w5");
                    }
                    else {
                        wrkhelp[4] = wrkhelp[4] + "未定";
                    }
                    wrkhelp[4] = wrkhelp[4] + " | ";
                    if (rsRept_Name.getInt("help2idw5") != 999999999) {
                        wrkhelp[4] = wrkhelp[4] + rsRept_Name.getString("help2name1w5") + rsRept_Name.getString("help2name2w5");
                    }
                    else {
                        wrkhelp[4] = wrkhelp[4] + "未定";
                    }
                }
//                備考
                wrkbiko = rsRept_Name.getString("memo");
            }
//            ポップアップの作成
            viewitem = new JMenuItem[5];
            for (int i = 0; i < 5; i++) {
//                ポップアップに表示する内容を決める。
                String popmsg = aryweekcnt[i] + " : " + wrkhelp[i];
                viewitem[i] = new JMenuItem(popmsg);
            }
//            ポップアップ本体
            popup = new JPopupMenu();
            for (int i = 0; i < 5; i++) {
                popup.add(viewitem[i]);
            }
            // JPopupMenu.add(String) adds a menu item with that text, placed below a separator.
            if (wrkbiko.length() != 0) {
                popup.addSeparator();
                popup.add(wrkbiko);
            }
        }
        catch (Exception e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Kaigo5161=" + st[0].getLineNumber() + " "
                    + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(CommonArea.log_path,strLog);       // エラーログ
            e.printStackTrace();
        }
        finally {
            dbRept_Name.closeDB("Kaigo5161");
            cnSQLite.closeCN();
        }
   }

//    セルの背景色を設定する。
    private static class MyRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 1L;
        /**
         * These initial arrays are replaced in the constructor and never used.
         */
        private int[][] tblred = new int[48][7];
        private int[][] tblgreen = new int[48][7];
        private int[][] tblblue = new int[48][7];

        /**
         * Keeps array references, not copies, so changes made by setInitial show on the next
         * repaint.
         */
        public MyRenderer(int[][] p_red,int[][] p_green,int[][] p_blue){
            tblred = p_red;
            tblgreen = p_green;
            tblblue = p_blue;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
 //            セルの色
            int wkrow = row;
            int wkcol = column;
//            配置の設定、列の条件で場合分けして実行する。
            switch (column) {
                case 0 :
                case 8 :
                        setHorizontalAlignment(SwingConstants.CENTER);
                        break;
                default:
                        setHorizontalAlignment(SwingConstants.LEFT);
                        break;
            }
//          背景色が白の時は次の様に処理する。
            if (tblred[wkrow][wkcol] == 255 && tblgreen[wkrow][wkcol] == 255 && tblblue[wkrow][wkcol] == 255) {
                if(row % 4 == 0){
                    setBackground(new Color(240,240,240));
                }
                else{
                    setBackground(new Color(255, 255, 255));    // 0～255
                }
            }
//          背景色で色づける。
            else {
                int r = tblred[wkrow][wkcol];
                int g = tblgreen[wkrow][wkcol];
                int b = tblblue[wkrow][wkcol];
                setBackground(new Color(r, g, b));
            }
            // The background is set before the superclass call, which uses it for unselected
            // cells. Selected cells take the table's selection colours instead.
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }
}
