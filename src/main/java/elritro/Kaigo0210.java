/*
 * Shows a month grid of care helpers' rest days, with one row per helper (name and kana) and one
 * cell per day marked X for a full day off or △ for part of a day. Cells are coloured by whether
 * the rest comes from a date entry or a regular weekly pattern. The constructor builds the panel;
 * setItem lays out the headers, starts at CommonArea.planyymm and fills the kana filter.
 * setCalendar fills the day labels and the 42-slot calendar arrays that getHelpRest then reads to
 * rebuild both table models and the per-cell time and flag arrays from the database. The month
 * buttons, the kana combo box and each click that opens Kaigo0211 or Kaigo0212 rerun getHelpRest,
 * so the grid follows the month held in sterm and eterm.
 */
package elritro;

import connect.CnSQLite;

import dbaccess.DbAccess_Cnt;
import dbaccess.DbHelp;
import dbaccess.DbNoWorkDate;
import dbaccess.DbNoWorkTime;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoSetDate;
import subroutine.LogWrite;
import subroutine.SetCalendar;

/**
 * Modal when p_status is true, because it is passed straight to the JDialog(Frame, String,
 * boolean) constructor.
 */
public class Kaigo0210 extends JDialog {
  
  private static final long serialVersionUID = 1L;
  private final String prgname = "Kaigo0210";
  public static JFrame frame = null;
  /**
   * Holds this dialog so the anonymous mouse listener can pass it as owner to the Kaigo0211 and
   * Kaigo0212 dialogs.
   */
  private JDialog jDialog = null;
  private JPanel jPanel = null;
  private String sqlQuery;
  private JButton btnend = null;
  private JButton btnprev = null;
  private JButton btnnext = null;
  private JComboBox<String> cmbkana = null;
  private JTable jTable1 = null;
  private JScrollPane jScrollPane1 = null;
  /**
   * Emptied and refilled by getHelpRest on each reload; row i here always pairs with row i of
   * model2.
   */
  private DefaultTableModel model1;
  // name, kana and one column per day of the month
  private String[] cname1 = {
      "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "" };
  /**
   * One blank seed row for the model constructor; setItem removes it before any data is loaded.
   */
  private String[][] rowData1 = { {
      "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "" }, };
  private JTable jTable2 = null;
  private JScrollPane jScrollPane2 = null;
  private DefaultTableModel model2;
  private final String[] cname2 = { "ID" };
  private final String[][] rowData2 = { { "" }, };
  /**
   * Index of the helper row being built in getHelpRest, used both for insertRow and as the first
   * index into the tbl arrays.
   */
  private int row = 0;
  private JTextField txtyymm = null;
  private JLabel lblname = null;
  private JLabel lblkana = null;
  private JLabel[] lbldate = new JLabel[31];
  private JLabel[] lblweek = new JLabel[31];
  private JLabel lblmsg = null;
  /**
   * First and last day of the shown month as yyyymmdd, e.g. 20240201 and 20240231; day 31 is a
   * safe upper bound because every date in the next month compares higher.
   */
  private int sterm = 0;
  private int eterm = 0;
  /**
   * First day of the shown month as yyyymmdd, copied back from KaigoSetDate after each month
   * change.
   */
  private int savdate = 0;
  private String fmtyymm = "";
  /**
   * Index 0 is unused so the weekday codes 1 (Sunday) to 7 (Saturday) from the calendar index
   * straight into it.
   */
  private String[] aryweekname = { "", "日", "月", "火", "水", "木", "金", "土" };
  /**
   * Six-week calendar slots filled by setCalendar; slots whose date falls outside sterm..eterm are
   * skipped wherever they are read.
   */
  private int[] aryyy = new int[42];
  private int[] arymm = new int[42];
  private int[] arydd = new int[42];
  private int[] aryweek = new int[42];
  private String[] aryholiday = new String[42];
  /**
   * Indexed by day of month minus one; days the month lacks keep 0 and "".
   */
  private int[] tblymd;
  private int[] tblweek;
  private String[] tblholiday;
  /**
   * Per helper row and day, the two rest periods in minutes; their combined length decides the X
   * or △ mark and they are passed to Kaigo0212.
   */
  private int[][] tblstime1;
  private int[][] tbletime1;
  private int[][] tblstime2;
  private int[][] tbletime2;
  // 0 = working, 1 = rest on a specific date, 2 = regular weekly rest
  private int[][] tblflg;
  /**
   * Connection and table helpers are created anew for each query and closed in the finally blocks.
   */
  private CnSQLite cnSQLite;
  private DbHelp dbHelp;
  private DbAccess_Cnt dbAccess_Cnt;
  private DbNoWorkDate dbNoWorkDate;
  private DbNoWorkTime dbNoWorkTime;
  private ResultSet rsHelp;
  private ResultSet rsAccess_Cnt;
  private ResultSet rsNoWorkDate;
  private ResultSet rsNoWorkTime;
  private LogWrite logWrite = new LogWrite();
  /**
   * Results of addMonth and fmtDate come back through the static fields KaigoSetDate.savdate and
   * KaigoSetDate.fmtyymm, so they are read right after each call.
   */
  private final KaigoSetDate kaigoSetDate = new KaigoSetDate();

  /**
   * The panel must exist before setItem adds to it, and initClear nulls the lazily built
   * components so their getters create them; with a modal dialog setVisible(true) blocks until the
   * end button hides it.
   */
  public Kaigo0210(JFrame p_container, String p_objname, boolean p_status) {
    super(p_container, p_objname, p_status);
    jDialog = this;
    GetWindowSize size = new GetWindowSize();
    size = new GetWindowSize();
    // Scales the 1190 x 670 design size for the running OS and returns width and height.
    int[] dimension = size.calcSize(CommonArea.osName, 1190, 670);
    setSize(dimension[0], dimension[1]);
    setLocationRelativeTo(null);
    add(getJPanel(), null);
    initClear();
    setItem();
    setVisible(true);
  }

  private JPanel getJPanel() {
    if (jPanel == null) {
      jPanel = new JPanel();
      jPanel.setBackground(new Color(255, 255, 240));
      jPanel.setPreferredSize(new Dimension(300, 650));
      jPanel.setLayout(null);
    }
    return jPanel;
  }
  
  private JButton getBtnend() {
    if (btnend == null) {
      btnend = new JButton();
      btnend.setBounds(1090, 10, 80, 30);
      btnend.setText("戻る");
      btnend.setFocusable(false);
      btnend.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // Only hides the dialog, which releases the modal setVisible call in the constructor.
          setVisible(false);
        }
      });
    }
    return btnend;
  }

  private JButton getBtnprev() {
    if (btnprev == null) {
      btnprev = new JButton();
      btnprev.setBounds(20, 20, 49, 20);
      btnprev.setText("<");
      btnprev.setFocusable(false);
      btnprev.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // Steps back one month; e.g. savdate 20240301 yields 20240201 and its display text.
          kaigoSetDate.addMonth(savdate, -1);
          savdate = KaigoSetDate.savdate;
          fmtyymm = KaigoSetDate.fmtyymm;
          txtyymm.setText(fmtyymm);
          // Drops the day, so 20240201 gives 202402, sterm 20240201 and eterm 20240231.
          int wrkyymm = savdate / 100;
          sterm = wrkyymm * 100 + 1;
          eterm = wrkyymm * 100 + 31;
          // Must run before getHelpRest, which reads the calendar arrays this refills.
          setCalendar(wrkyymm);
          int ix = cmbkana.getSelectedIndex();
          // aryKanaCode is indexed in step with aryKanaName, which setItem loads into the combo
          // box in the same order.
          String kanagrp = CommonArea.aryKanaCode[ix];
          getHelpRest(kanagrp);
        }
      });
    }
    return btnprev;
  }

  private JButton getBtnnext() {
    if (btnnext == null) {
      btnnext = new JButton();
      btnnext.setBounds(190, 20, 49, 20);
      btnnext.setText(">");
      btnnext.setFocusable(false);
      btnnext.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // Same steps as the previous-month button, moving one month forward.
          kaigoSetDate.addMonth(savdate, 1);
          savdate = KaigoSetDate.savdate;
          fmtyymm = KaigoSetDate.fmtyymm;
          txtyymm.setText(fmtyymm);
          int wrkyymm = savdate / 100;
          sterm = wrkyymm * 100 + 1;
          eterm = wrkyymm * 100 + 31;
          setCalendar(wrkyymm);
          int ix = cmbkana.getSelectedIndex();
          String kanagrp = CommonArea.aryKanaCode[ix];
          getHelpRest(kanagrp);
        }
      });
    }
    return btnnext;
  }

  private JComboBox<String> getCmbkana() {
    if (cmbkana == null) {
      cmbkana = new JComboBox<>();
      cmbkana.setBounds(250, 20, 60, 20);
      cmbkana.setBackground(Color.white);
      cmbkana.setMaximumRowCount(20);
      cmbkana.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // Reloads the grid for the newly chosen kana group in the month already shown.
          int ix = cmbkana.getSelectedIndex();
          String kanagrp = CommonArea.aryKanaCode[ix];
          getHelpRest(kanagrp);
        }
      });
    }
    return cmbkana;
  }

  private JScrollPane getJScrollPane1() {
    if (jScrollPane1 == null) {
      jScrollPane1 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      jScrollPane1.setBounds(20, 90, 1150, 540);
      jScrollPane1.setViewportView(getJTable1());
    }
    return jScrollPane1;
  }
  
  private JTable getJTable1() {
    if (jTable1 == null) {
      // Cells are read-only, so a click only selects and the mouse listener below acts on it.
      model1 = new DefaultTableModel(rowData1, cname1) {
        private static final long serialVersionUID = 1L;

        public boolean isCellEditable(int p_row, int p_column) {
          return false;
        }
      };
      jTable1 = new JTable(model1);
      JTableHeader jHeader = jTable1.getTableHeader();
      jHeader.setResizingAllowed(false);
      jHeader.setReorderingAllowed(false);
      // Fixed widths of 100 + 100 + 31 x 30 = 1130 pixels fit the 1150-pixel scroll pane and line
      // the day columns up with the header labels that start at x = 220.
      jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      jTable1.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
      jTable1.setFocusable(false);
      jTable1.setRowHeight(25);
      jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
      jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
      for (int i = 0; i < 31; i++) {
        jTable1.getColumnModel().getColumn(i + 2).setPreferredWidth(30);
      }
      jTable1.addMouseListener(new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
          // Local row and col shadow the field; both are -1 when nothing is selected.
          int row = jTable1.getSelectedRow();
          int col = jTable1.getSelectedColumn();
          if (row == -1 || col == -1) {
            return;
          }
          if (col == 0 || col == 1) {
            // name column: open the monthly rest settings
            int wrkhelpid = Integer.parseInt((String) jTable2.getValueAt(row, 0));
            String wrkhelpname = (String) jTable1.getValueAt(row, 0);
            // Passes the shown month as yyyymm, e.g. 20240301 becomes 202403.
            int wrkyymm = savdate / 100;
            new Kaigo0211(jDialog, "休日設定(Kaigo0211)", true, wrkhelpid, wrkhelpname, wrkyymm);
            // Clearing the selection and reloading makes changes made in the child dialog appear
            // in the grid.
            jTable1.clearSelection();
            int ix = cmbkana.getSelectedIndex();
            String kanagrp = CommonArea.aryKanaCode[ix];
            getHelpRest(kanagrp);
          } else {
            // regular weekly rest days cannot be edited here
            int idx = col - 2;
            if (tblflg[row][idx] == 2) {
              jTable1.clearSelection();
              return;
            }
            int wrkhelpid = Integer.parseInt((String) jTable2.getValueAt(row, 0));
            String wrkhelpname = (String) jTable1.getValueAt(row, 0);
            // tblymd stays 0 for a day the month lacks, such as the 30th in February.
            int wrkymd = tblymd[idx];
            int wrkweek = tblweek[idx];
            String wrkholiday = tblholiday[idx];
            // The two rest periods go to Kaigo0212 as two-element start and end arrays, period 1
            // at index 0.
            int[] wrkstime = new int[2];
            int[] wrketime = new int[2];
            wrkstime[0] = tblstime1[row][idx];
            wrketime[0] = tbletime1[row][idx];
            wrkstime[1] = tblstime2[row][idx];
            wrketime[1] = tbletime2[row][idx];
            new Kaigo0212(jDialog, "休日入力(Kaigo0212)", true, wrkhelpid, wrkhelpname, wrkymd, wrkweek, wrkholiday, wrkstime, wrketime);
            jTable1.clearSelection();
            int ix = cmbkana.getSelectedIndex();
            String kanagrp = CommonArea.aryKanaCode[ix];
            getHelpRest(kanagrp);
          }
        }
      });
    }
    return jTable1;
  }
  
  // hidden table holding the helper IDs of the rows in jTable1
  private JScrollPane getJScrollPane2() {
    if (jScrollPane2 == null) {
      jScrollPane2 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      // Lies to the right of the visible grid and is hidden; it only stores IDs.
      jScrollPane2.setBounds((1170), 90, (50), 540);
      jScrollPane2.setViewportView(getJTable2());
      jScrollPane2.setVisible(false);
    }
    return jScrollPane2;
  }
  
  private JTable getJTable2() {
    if (jTable2 == null) {
      // Read-only single-column model, cleared and refilled together with model1.
      model2 = new DefaultTableModel(rowData2, cname2) {
        private static final long serialVersionUID = 1L;

        public boolean isCellEditable(int p_row, int p_column) {
          return false;
        }
      };
      jTable2 = new JTable(model2);
      JTableHeader jHeader = jTable2.getTableHeader();
      jHeader.setResizingAllowed(false);
      jHeader.setReorderingAllowed(false);
      jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      jTable2.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
      jTable2.setRowHeight(25);
      jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);
      jTable2.addMouseListener(new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
        }
      });
    }
    return jTable2;
  }

  private JTextField getTxtyymm() {
    if (txtyymm == null) {
      txtyymm = new JTextField();
      txtyymm.setBounds(70, 20, 119, 20);
      txtyymm.setFocusable(false);
      txtyymm.setHorizontalAlignment(JTextField.CENTER);
    }
    return txtyymm;
  }

  /**
   * Nulling these makes the lazy getters build fresh components when setItem runs.
   */
  private void initClear() {
    btnend = null;
    jScrollPane1 = null;
    jTable1 = null;
    jScrollPane2 = null;
    jTable2 = null;
  }

  /**
   * Builds the header labels, adds every component to the absolute-layout panel, drops the seed
   * rows, then loads the plan month and the first kana group.
   */
  private void setItem() {
    int posx = 0;
    lblname = new JLabel();
    lblname.setBounds(20, 50, 99, 39);
    lblname.setHorizontalAlignment(JLabel.CENTER);
    lblname.setBackground(new Color(230, 230, 230));
    lblname.setOpaque(true);
    lblname.setBorder(new LineBorder(Color.BLACK));
    lblname.setText("氏名");
    lblkana = new JLabel();
    lblkana.setBounds(120, 50, 99, 39);
    lblkana.setHorizontalAlignment(JLabel.CENTER);
    lblkana.setBackground(new Color(230, 230, 230));
    lblkana.setOpaque(true);
    lblkana.setBorder(new LineBorder(Color.BLACK));
    lblkana.setText("カナ");
    // day and weekday header labels
    for (int i = 0; i < 31; i++) {
      // Each day column is 30 pixels wide starting at 220; e.g. day index 30 sits at x = 1120, and
      // the 29-pixel width leaves a one-pixel gap.
      posx = i * 30 + 220;
      lbldate[i] = new JLabel();
      lbldate[i].setBounds(posx, 50, 29, 19);
      lbldate[i].setHorizontalAlignment(JLabel.CENTER);
      lbldate[i].setBackground(new Color(230, 230, 230));
      lbldate[i].setOpaque(true);
      lbldate[i].setBorder(new LineBorder(Color.BLACK));
      lbldate[i].setText("");
      lblweek[i] = new JLabel();
      lblweek[i].setBounds(posx, 70, 29, 19);
      lblweek[i].setHorizontalAlignment(JLabel.CENTER);
      lblweek[i].setBackground(new Color(230, 230, 230));
      lblweek[i].setOpaque(true);
      lblweek[i].setBorder(new LineBorder(Color.BLACK));
      lblweek[i].setText("");
    }
    lblmsg = new JLabel();
    lblmsg.setBounds(20, 610, 250, 19);
    lblmsg.setForeground(Color.red);
    lblmsg.setText("");
    jPanel.add(lblname);
    jPanel.add(lblkana);
    jPanel.add(lblmsg);
    for (int i = 0; i < 31; i++) {
      jPanel.add(lbldate[i], null);
      jPanel.add(lblweek[i], null);
    }
    jPanel.add(getBtnend(), null);
    jPanel.add(getBtnprev(), null);
    jPanel.add(getBtnnext(), null);
    jPanel.add(getTxtyymm(), null);
    jPanel.add(getCmbkana(), null);
    jPanel.add(getJScrollPane1(), null);
    // Removes the blank seed row so the grid starts empty before the first load.
    for (int i = model1.getRowCount() - 1; i >= 0; i--) {
      model1.removeRow(i);
    }
    jPanel.add(getJScrollPane2(), null);
    for (int i = model2.getRowCount() - 1; i >= 0; i--) {
      model2.removeRow(i);
    }
    // planyymm is yyyymm, so 202403 becomes 20240301; fmtDate then sets the static savdate and
    // display text read back below.
    savdate = CommonArea.planyymm * 100 + 1;
    kaigoSetDate.fmtDate(savdate);
    savdate = KaigoSetDate.savdate;
    fmtyymm = KaigoSetDate.fmtyymm;
    txtyymm.setText(fmtyymm);
    sterm = CommonArea.planyymm * 100 + 1;
    eterm = CommonArea.planyymm * 100 + 31;
    setCalendar(CommonArea.planyymm);
    cmbkana.removeAllItems();
    for (int i = 0; i < CommonArea.aryKanaName.length; i++) {
      cmbkana.addItem(CommonArea.aryKanaName[i]);
    }
    // Index 0 of the kana codes selects the initial group for the first load.
    cmbkana.setSelectedIndex(0);
    String kanagrp = CommonArea.aryKanaCode[0];
    getHelpRest(kanagrp);
  }

  /**
   * Clears all 31 labels first because a shorter month leaves trailing labels unused; e.g.
   * February leaves the labels for days 29 to 31 blank.
   */
  private void setCalendar(int p_yymm) {
    for (int i = 0; i < 31; i++) {
      lbldate[i].setText("");
      lblweek[i].setText("");
    }
    SetCalendar setCalendar = new SetCalendar();
    // The returned SetCalendar supplies the year, month, day, weekday and holiday arrays for the
    // 42 slots read below.
    setCalendar = setCalendar.getCalendar(p_yymm);
    aryyy = setCalendar.getCalyy();
    arymm = setCalendar.getCalmm();
    arydd = setCalendar.getCaldd();
    aryweek = setCalendar.getCalweek();
    aryholiday = setCalendar.getCalholiday();
    int idx = 0;
    for (int i = 0; i < 42; i++) {
      // Packs the slot as yyyymmdd, e.g. 2024, 3, 5 gives 20240305, so it can be compared with
      // sterm and eterm.
      int wrkymd = (aryyy[i] * 10000) + (arymm[i] * 100) + arydd[i];
      if (wrkymd >= sterm && wrkymd <= eterm) {
        lbldate[idx].setText(Integer.toString(arydd[i]));
        lblweek[idx].setText(aryweekname[aryweek[i]]);
        // Sunday and holidays in red, Saturday in blue
        lblweek[idx].setForeground(new Color(0, 0, 0));
        if (aryweek[i] == 1) {
          lblweek[idx].setForeground(new Color(255, 0, 0));
        }
        if (aryweek[i] == 7) {
          lblweek[idx].setForeground(new Color(0, 0, 255));
        }
        if (aryholiday[i].equals("")) {
          lblweek[idx].setToolTipText("");
        } else {
          lblweek[idx].setForeground(new Color(255, 0, 0));
          lblweek[idx].setToolTipText(aryholiday[i]);
        }
        // Advances only for slots inside the month, so each in-month day takes the next label.
        idx += 1;
      }
    }
  }

  /**
   * Rebuilds both table models and all tbl arrays for the given kana group in the current month;
   * ends by installing a renderer bound to the new flags.
   */
  private void getHelpRest(String kanagrp) {
    for (int i = model1.getRowCount() - 1; i >= 0; i--) {
      model1.removeRow(i);
    }
    for (int i = model2.getRowCount() - 1; i >= 0; i--) {
      model2.removeRow(i);
    }
    // Counts every helper without the kana filter, so the arrays have a row for each helper any
    // filter can return.
    int cnt = getHelpcount();
    tblymd = new int[31];
    tblweek = new int[31];
    tblholiday = new String[31];
    tblstime1 = new int[cnt][31];
    tbletime1 = new int[cnt][31];
    tblstime2 = new int[cnt][31];
    tbletime2 = new int[cnt][31];
    tblflg = new int[cnt][31];
    // Day arrays are set to 0 and "" so days missing from the month keep flag 0 and an empty
    // holiday name instead of null.
    for (int col = 0; col < 31; col++) {
      tblymd[col] = 0;
      tblweek[col] = 0;
      tblholiday[col] = "";
      for (int row = 0; row < cnt; row++) {
        tblstime1[row][col] = 0;
        tbletime1[row][col] = 0;
        tblstime2[row][col] = 0;
        tbletime2[row][col] = 0;
        tblflg[row][col] = 0;
      }
    }
    for (int i = 0; i < 42; i++) {
      int wrkymd = (aryyy[i] * 10000) + (arymm[i] * 100) + arydd[i];
      if (wrkymd < sterm || wrkymd > eterm) {
        continue;
      }
      // Day of month minus one gives the 0-based column index, e.g. day 15 goes to index 14.
      int ix = arydd[i] - 1;
      tblymd[ix] = wrkymd;
      tblweek[ix] = aryweek[i];
      tblholiday[ix] = aryholiday[i];
    }
    // Row index restarts at 0 so table rows and array rows match from the top.
    row = 0;
    try {
      cnSQLite = new CnSQLite();
      dbHelp = new DbHelp();
      dbNoWorkDate = new DbNoWorkDate();
      dbNoWorkTime = new DbNoWorkTime();
      rsHelp = null;
      rsNoWorkDate = null;
      rsNoWorkTime = null;
      sqlQuery = "";
      sqlQuery = sqlQuery + " SELECT";
      sqlQuery = sqlQuery + " id,name1,name2,kana1,kana2";
      sqlQuery = sqlQuery + " FROM";
      sqlQuery = sqlQuery + " helptbl AS help";
      // kanagrp is appended after SUBSTR(kana1,1,1) as it stands, so each code in aryKanaCode
      // carries its own comparison; "all" skips the filter.
      if (kanagrp != "all") {
        sqlQuery = sqlQuery + " WHERE";
        sqlQuery = sqlQuery + "     SUBSTR(kana1,1,1) " + kanagrp;
      }
      sqlQuery = sqlQuery + " ORDER BY";
      sqlQuery = sqlQuery + " kana1,kana2";
      // The loop takes a non-null result as the current row and stops at null, both for this read
      // and for readNext.
      rsHelp = dbHelp.readSequential(sqlQuery, prgname);
      while (rsHelp != null) {
        Vector<String> vec1 = new Vector<String>();
        Vector<String> vec2 = new Vector<String>();
        // Name and kana are each shown as their two parts joined with no separator.
        String strname = rsHelp.getString("name1") + rsHelp.getString("name2");
        String strkana = rsHelp.getString("kana1") + rsHelp.getString("kana2");
        vec1.add(strname);
        vec1.add(strkana);
        vec2.add(Integer.toString(rsHelp.getInt("id")));
        // regular weekly rest (week 8 = public holidays, weekno 0 = every week)
        sqlQuery = "";
        sqlQuery = sqlQuery + " SELECT";
        sqlQuery = sqlQuery + " week,weekno,stime1,etime1,stime2,etime2";
        sqlQuery = sqlQuery + " FROM";
        sqlQuery = sqlQuery + " noworktimetbl AS noworktime";
        sqlQuery = sqlQuery + " WHERE";
        sqlQuery = sqlQuery + " helpid = " + rsHelp.getInt("id");
        sqlQuery = sqlQuery + " ORDER BY";
        sqlQuery = sqlQuery + " week,weekno";
        // Each helper's weekly rest rows are read with a separate helper object while the helper
        // result set stays open.
        rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery, prgname);
        while (rsNoWorkTime != null) {
          int wrkweek = rsNoWorkTime.getInt("week");
          int wrkweekno = rsNoWorkTime.getInt("weekno");
          int wrkweekcnt = 0;
          int wrkstime1 = rsNoWorkTime.getInt("stime1");
          int wrketime1 = rsNoWorkTime.getInt("etime1");
          int wrkstime2 = rsNoWorkTime.getInt("stime2");
          int wrketime2 = rsNoWorkTime.getInt("etime2");
          for (int i = 0; i < 42; i++) {
            int wrkymd = (aryyy[i] * 10000) + (arymm[i] * 100) + arydd[i];
            if (wrkymd < sterm || wrkymd > eterm) {
              continue;
            }
            // Gives the nth occurrence of the weekday in the month; days 1-7 are the first, 8-14
            // the second, and 29-31 the fifth.
            if (arydd[i] >= 1 && arydd[i] <= 7) {
              wrkweekcnt = 1;
            } else if (arydd[i] >= 8 && arydd[i] <= 14) {
              wrkweekcnt = 2;
            } else if (arydd[i] >= 15 && arydd[i] <= 21) {
              wrkweekcnt = 3;
            } else if (arydd[i] >= 22 && arydd[i] <= 28) {
              wrkweekcnt = 4;
            } else {
              wrkweekcnt = 5;
            }
            // A row applies on days with its weekday, either every week when weekno is 0 or only
            // on the matching occurrence; e.g. week 3, weekno 2 matches the Tuesday falling on day
            // 8 to 14.
            if (aryweek[i] == wrkweek) {
              if (wrkweekno == 0) {
                int ix = arydd[i] -1;
                tblstime1[row][ix] = wrkstime1;
                tbletime1[row][ix] = wrketime1;
                tblstime2[row][ix] = wrkstime2;
                tbletime2[row][ix] = wrketime2;
                tblflg[row][ix] = 2;
              } else if (wrkweekcnt == wrkweekno) {
                int ix = arydd[i] -1;
                tblstime1[row][ix] = wrkstime1;
                tbletime1[row][ix] = wrketime1;
                tblstime2[row][ix] = wrkstime2;
                tbletime2[row][ix] = wrketime2;
                tblflg[row][ix] = 2;
              }
            }
            // Week 8 rows apply to every holiday in the month whatever its weekday.
            if (aryholiday[i].equals("") == false && wrkweek == 8) {
              int ix = arydd[i] -1;
              tblstime1[row][ix] = wrkstime1;
              tbletime1[row][ix] = wrketime1;
              tblstime2[row][ix] = wrkstime2;
              tbletime2[row][ix] = wrketime2;
              tblflg[row][ix] = 2;
            }
          }
          rsNoWorkTime = dbNoWorkTime.readNext(prgname);
        }
        // rest on specific dates
        sqlQuery = "";
        sqlQuery = sqlQuery + " SELECT";
        sqlQuery = sqlQuery + " date,stime1,etime1,stime2,etime2";
        sqlQuery = sqlQuery + " FROM";
        sqlQuery = sqlQuery + " noworkdatetbl AS noworkdate";
        sqlQuery = sqlQuery + " WHERE";
        sqlQuery = sqlQuery + "     helpid = " + rsHelp.getInt("id");
        sqlQuery = sqlQuery + " AND date >= " + sterm;
        sqlQuery = sqlQuery + " AND date <= " + eterm;
        sqlQuery = sqlQuery + " ORDER BY";
        sqlQuery = sqlQuery + " date";
        rsNoWorkDate = dbNoWorkDate.readSequential(sqlQuery, prgname);
        // Runs after the weekly loop, so a date entry overwrites weekly times on the same day and
        // changes its flag from 2 to 1, making it clickable.
        while (rsNoWorkDate != null) {
          int chkymd = rsNoWorkDate.getInt("date");
          int wrkstime1 = rsNoWorkDate.getInt("stime1");
          int wrketime1 = rsNoWorkDate.getInt("etime1");
          int wrkstime2 = rsNoWorkDate.getInt("stime2");
          int wrketime2 = rsNoWorkDate.getInt("etime2");
          for (int i = 0; i < 42; i++) {
            int wrkymd = (aryyy[i] * 10000) + (arymm[i] * 100) + arydd[i];
            // The query already limits dates to sterm..eterm, so only in-month slots can match.
            if (wrkymd == chkymd) {
              int ix = arydd[i] -1;
              tblstime1[row][ix] = wrkstime1;
              tbletime1[row][ix] = wrketime1;
              tblstime2[row][ix] = wrkstime2;
              tbletime2[row][ix] = wrketime2;
              tblflg[row][ix] = 1;
            }
          }
          rsNoWorkDate = dbNoWorkDate.readNext(prgname);
        }
        // whole day (1440 minutes) off shows X, part of the day shows a triangle
        for (int i = 0; i < 31; i++) {
          // Adds both periods; e.g. 540 to 720 plus nothing gives 180, shown as △, while 0 to 1440
          // gives X.
          int wrktime = ((tbletime1[row][i] - tblstime1[row][i]) + (tbletime2[row][i] - tblstime2[row][i]));
          if (wrktime == 0) {
            vec1.add("");
          } else if (wrktime < 1440) {
            vec1.add("△");
          } else {
            vec1.add("X");
          }
        }
        // Inserting at the same index in both models keeps the helper ID beside its name row.
        model1.insertRow(row, vec1);
        model2.insertRow(row, vec2);
        row += 1;
        rsHelp = dbHelp.readNext(prgname);
      }
      // A new renderer is installed on each reload because tblflg now refers to a freshly
      // allocated array.
      jTable1.setDefaultRenderer(Object.class, new ColorRenderer(tblflg));
    } catch (Exception e) {
      StackTraceElement[] st = e.getStackTrace();
      // Logs the program name, the first stack frame's position, the exception class and its
      // message to CommonArea.log_path.
      String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName()+ ": " + e.getMessage();
      logWrite.logWrite(CommonArea.log_path, strLog);
      e.printStackTrace();
    } finally {
      // Result helpers and the connection are closed after both success and failure.
      dbHelp.closeDB(prgname);
      dbNoWorkDate.closeDB(prgname);
      dbNoWorkTime.closeDB(prgname);
      cnSQLite.closeCN();
    }
  }

  /**
   * Returns the number of rows in helptbl, or 0 when the count query returns no row or fails.
   */
  private int getHelpcount() {
    int cnt = 0;

    try {
      cnSQLite = new CnSQLite();
      dbAccess_Cnt = new DbAccess_Cnt();
      rsAccess_Cnt = null;

      sqlQuery = "";
      sqlQuery = sqlQuery + " SELECT";
      sqlQuery = sqlQuery + " count(id) AS object_cnt";
      sqlQuery = sqlQuery + " FROM";
      sqlQuery = sqlQuery + " helptbl AS help";
      rsAccess_Cnt = dbAccess_Cnt.readSequential(sqlQuery, prgname);
      if (rsAccess_Cnt != null) {
        cnt = rsAccess_Cnt.getInt("object_cnt");
      } else {
        cnt = 0;
      }
    } catch (Exception e) {
      StackTraceElement[] st = e.getStackTrace();
      String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite(CommonArea.log_path, strLog);
      e.printStackTrace();
    } finally {
      dbAccess_Cnt.closeDB(prgname);
      cnSQLite.closeCN();
    }
    return cnt;
  }

  // colours day cells by rest flag, other cells in alternating row stripes
  private static class ColorRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;
    private int[][] tblflg;

    /**
     * Keeps the flag array it is given; getHelpRest installs a new renderer for each new array.
     */
    public ColorRenderer(int[][] p_flg) {
      tblflg = p_flg;
    }

    /**
     * One renderer instance draws every cell, so alignment and background are set on each call to
     * avoid carrying values over from the previous cell.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      switch (column){
        case 0:
        case 1:
          setHorizontalAlignment(JLabel.LEFT);
          break;
        default:
          setHorizontalAlignment(JLabel.CENTER);
          break;
      }
      if (column == 0 || column == 1) {
        // Even rows are white and odd rows light grey.
        if (row % 2 == 0) {
          setBackground(new Color(255, 255, 255));
        } else {
          setBackground(new Color(240, 240, 240));
        }
      } else {
        // Column 2 is day index 0, matching the tbl arrays.
        int col = column - 2;
        switch (tblflg[row][col]) {
        case 0:
          if (row % 2 == 0) {
            setBackground(new Color(255, 255, 255));
          } else {
            setBackground(new Color(240, 240, 240));
          }
          break;
        case 1:
          // Date-specific rest is drawn in a lighter pink than regular weekly rest.
          setBackground(new Color(255, 230, 230));
          break;
        case 2:
          setBackground(new Color(255, 200, 200));
          break;
        default:
          break;
        }
      }
      // DefaultTableCellRenderer uses the background set here only for unselected cells, so a
      // selected cell shows the table's selection colour.
      return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
  }
}
