/*
 * Shows a modal dialog listing, for one month, each user's name, kana name, care level, point
 * limit and total points, sorted by kana and optionally filtered by the first kana character. The
 * month is kept in savdate, savyymm and fmtyymm, which the < and > buttons move by one month
 * before reloading. The kana combo also reloads the list. setInitial rebuilds two tables in step:
 * the visible one holds the display text and a hidden one holds each row's user id at the same row
 * index. Clicking a row opens the Kaigo1111 schedule for that user and month, then reloads the
 * list.
 */
package elritro;

import connect.CnSQLite;

import dbaccess.DbUser_Cntl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;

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
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoComboData;
import subroutine.KaigoSetDate;
import subroutine.KaigoTotal;
import subroutine.LogWrite;

/**
 * @category 利用者毎の今月の単位数、点数を表示する
 */
public class Kaigo1110 extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Passed to every database and log call so the entries can be traced back to this screen.
     */
    private final String prgname = "Kaigo1110";

    /**
     * Public and static, but no shown code in this class reads or writes it.
     */
    public static JFrame frame = null;
    private JDialog jDialog = null;
    private JPanel jPanel = null;
    private String sqlQuery;

    private JButton btnend = null;
    private JButton btnprev = null;
    private JButton btnnext = null;

    private JComboBox<String> cmbkana = null;

    private JTable jTable1 = null;
    private JScrollPane jScrollPane1 = null;
    private DefaultTableModel model1;
    private final String[] cname1 = { "氏名", "ｶﾅ氏名", "介護度", "限度", "点数" };
    /**
     * A single blank row that only shows until the first setInitial call clears the model.
     */
    private final String[][] rowData1 = { { "", "", "", "", "" } };

    private JTable jTable2 = null;
    private JScrollPane jScrollPane2 = null;
    private DefaultTableModel model2;
    private final String[] cname2 = { "id" };
    /**
     * Backs the hidden id table; setInitial keeps its row count and order the same as rowData1's
     * model.
     */
    private final String[][] rowData2 = { { "" } };

    private JTextField txtyymm = null;

    private JLabel lblmsg = null;

    /**
     * Target day as yyyymmdd, always set to day 1 here; savyymm is the same month as yyyymm and
     * fmtyymm is the text shown in txtyymm.
     */
    private int savdate = 0;
    private int savyymm = 0;
    private String fmtyymm = "";

    private CnSQLite cnSQLite;
    private DbUser_Cntl dbUser_Cntl;
    private ResultSet rsUser_Cntl;
    private LogWrite logWrite = new LogWrite();
    private final KaigoSetDate kaigoSetDate = new KaigoSetDate();

    /**
     * Adds thousands separators and keeps at least one digit, so 12345 becomes "12,345" and 0
     * becomes "0".
     */
    private final DecimalFormat fmt = new DecimalFormat("###,##0");

    /**
     * 利用者毎の今月の単位数、点数を表示する
     * @category 利用者毎の今月の単位数、点数を表示する
     * @param f 呼出し元フレーム
     * @param title String タイトル
     * @param model boolean モード
     */
    public Kaigo1110(JFrame f, String title, boolean model) {
        super(f, title, model);
        jDialog = this;

        GetWindowSize size = new GetWindowSize();
        size = new GetWindowSize();
        // Window size comes from the 480x690 design size, adjusted by calcSize for the running OS.
        int[] dimension = size.calcSize(CommonArea.osName, 480, 690);

        setSize(dimension[0], dimension[1]);
        setLocationRelativeTo(null);
        // The panel must be added before setItem, because setItem adds every control to jPanel
        // directly.
        this.add(getJPanel(), null);

        setItem();

        // The dialog is modal when model is true, so this call blocks the caller until the dialog
        // is hidden.
        setVisible(true);
    } /* Kaigo1110 END */

    private JPanel getJPanel() {
        if (jPanel == null) {
            jPanel = new JPanel();
            jPanel.setBackground(new Color(255, 255, 240));
            jPanel.setPreferredSize(new Dimension(480, 690));
            // Null layout: every child is placed by its own setBounds values.
            jPanel.setLayout(null);
        }
        return jPanel;
    } /* getJPanel() END */

    private JButton getBtnend() {
        if (btnend == null) {
            btnend = new JButton();
            btnend.setBounds(380, 10, 80, 30);
            btnend.setText("戻る");
            btnend.setFocusable(false);
            btnend.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Only hides the dialog, which ends the modal wait in the constructor's
                    // caller; the dialog is not disposed here.
                    setVisible(false);
                }
            });
        }
        return btnend;
    } /* getBtnend() END */

    private JButton getBtnprev() {
        if (btnprev == null) {
            btnprev = new JButton();
            btnprev.setBounds(20, 20, 49, 20);
            btnprev.setText("<");
            btnprev.setFocusable(false);
            btnprev.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {

                    // addMonth stores its results in kaigoSetDate's fields, so those fields are
                    // copied back into this dialog's month state before the list is reloaded.
                    kaigoSetDate.addMonth(savdate, -1);
                    savdate = kaigoSetDate.savdate;
                    savyymm = kaigoSetDate.savyymm;
                    fmtyymm = kaigoSetDate.fmtyymm;
                    txtyymm.setText(fmtyymm);

                    // aryKanaCode is read at the same index as the aryKanaName entry shown in the
                    // combo, so the two arrays must stay the same length and in the same order.
                    int ix = cmbkana.getSelectedIndex();
                    String kanagrp = CommonArea.aryKanaCode[ix];
                    setInitial(kanagrp);
                }
            });
        }
        return btnprev;
    } /* getBtnprev END */

    private JButton getBtnnext() {
        if (btnnext == null) {
            btnnext = new JButton();
            btnnext.setBounds(190, 20, 49, 20);
            btnnext.setText(">");
            btnnext.setFocusable(false);
            btnnext.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {

                    // Same as the < button, but moves one month forward.
                    kaigoSetDate.addMonth(savdate, 1);
                    savdate = kaigoSetDate.savdate;
                    savyymm = kaigoSetDate.savyymm;
                    fmtyymm = kaigoSetDate.fmtyymm;
                    txtyymm.setText(fmtyymm);

                    int ix = cmbkana.getSelectedIndex();
                    String kanagrp = CommonArea.aryKanaCode[ix];
                    setInitial(kanagrp);
                }
            });
        }
        return btnnext;
    } /* getBtnnext END */

    private JComboBox<String> getCmbkana() {
        if (cmbkana == null) {
            cmbkana = new JComboBox<String>();
            cmbkana.setBounds(250, 20, 60, 20);
            cmbkana.setBackground(Color.white);
            cmbkana.setMaximumRowCount(20);
            cmbkana.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {

                    // Each selection change reloads the list for the chosen kana group code.
                    int ix = cmbkana.getSelectedIndex();
                    String kanagrp = CommonArea.aryKanaCode[ix];

                    setInitial(kanagrp);
                }
            });
        }
        return cmbkana;
    } /* getCmbkana() END */

    private JScrollPane getJScrollPane1() {
        if (jScrollPane1 == null) {
            // 20 and 30 are the Swing constants VERTICAL_SCROLLBAR_AS_NEEDED and
            // HORIZONTAL_SCROLLBAR_AS_NEEDED.
            jScrollPane1 = new JScrollPane(20, 30);
            jScrollPane1.setBounds(20, 50, 440, 600);
            jScrollPane1.setViewportView(getJTable1());
        }
        return jScrollPane1;
    } /* getJScrollPane1() END */

    private JTable getJTable1() {
        if (jTable1 == null) {
            model1 = new DefaultTableModel(rowData1, cname1) {
                private static final long serialVersionUID = 1L;

                @Override
                public boolean isCellEditable(int p_row, int p_column) {
                    // Read-only cells, so a click only selects a row and never starts an edit.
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
            jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
            jTable1.getColumnModel().getColumn(2).setPreferredWidth(100);
            jTable1.getColumnModel().getColumn(3).setPreferredWidth(60);
            jTable1.getColumnModel().getColumn(4).setPreferredWidth(60);

            jTable1.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {

                    //選択行のデータを取得する
                    int i = jTable1.getSelectedRow();
                    // -1 means no row is selected, for example when the press lands below the last
                    // row.
                    if (i == -1) {
                        return;
                    }
                    // The id comes from the hidden table at the same row index, because setInitial
                    // adds one row to each model in the same loop step.
                    int wrkuserid = (int) jTable2.getValueAt(i, 0);
                    String wrkusername = (String) jTable1.getValueAt(i, 0);

                    //スケジュール画面に表示する
                    new Kaigo1111(jDialog, "スケジュール照会(Kaigo1111)", true, savyymm, wrkuserid, wrkusername);
                    // Clears the selection so that setInitial rebuilds the list with no row
                    // selected.
                    jTable1.clearSelection();

                    //一覧を再表示する
                    int ix = cmbkana.getSelectedIndex();
                    String kanagrp = CommonArea.aryKanaCode[ix];
                    // Rebuilds the list after Kaigo1111 returns, so the totals are read again from
                    // the database.
                    setInitial(kanagrp);
                    return;
                }
            });
        }
        return jTable1;
    } /* getJTable1 END */

    private JScrollPane getJScrollPane2() {
        if (jScrollPane2 == null) {
            jScrollPane2 = new JScrollPane(20, 30);
            jScrollPane2.setBounds(460, 50, 130, 600);
            jScrollPane2.setViewportView(getJTable2());
            // This scroll pane is never shown; it only holds the id column that parallels jTable1.
            jScrollPane2.setVisible(false);
        }
        return jScrollPane2;
    } /* getJScrollPane2() END */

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
            // The id column is 30 wide, but it is never displayed.
            jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);

            jTable2.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                }
            });
        }
        return jTable2;
    } /* getJTable2 END */

    private JTextField getTxtyymm() {
        if (txtyymm == null) {
            txtyymm = new JTextField();
            txtyymm.setBounds(70, 20, 119, 20);
            // Display only: the month is changed through the < and > buttons, not by typing.
            txtyymm.setFocusable(false);
            txtyymm.setHorizontalAlignment(JTextField.CENTER);
        }
        return txtyymm;
    } /* getTxtyymm() END */

    private void setItem() {

        lblmsg = new JLabel();
        lblmsg.setBounds(20, 620, 250, 19);
        lblmsg.setForeground(Color.red);
        lblmsg.setText("");
        jPanel.add(lblmsg);

        jPanel.add(getBtnend(), null);

        jPanel.add(getBtnprev(), null);
        jPanel.add(getBtnnext(), null);
        jPanel.add(getTxtyymm(), null);
        jPanel.add(getCmbkana(), null);

        jPanel.add(getJScrollPane1(), null);
        jPanel.add(getJScrollPane2(), null);

        //対象年月の年月日の初期化
        savdate = CommonArea.planyymm * 100 + 1;
        savyymm = CommonArea.planyymm;
        kaigoSetDate.fmtDate(savdate);
        // Reads fmtyymm through the class name, while the button handlers read it through the
        // kaigoSetDate instance.
        fmtyymm = KaigoSetDate.fmtyymm;
        txtyymm.setText(fmtyymm);

        cmbkana.removeAllItems();
        for (int i = 0; i < CommonArea.aryKanaName.length; i++) {
            cmbkana.addItem(CommonArea.aryKanaName[i]);
        }
        // Starts on the first kana group, and the matching code at index 0 is passed to the first
        // load.
        cmbkana.setSelectedIndex(0);
        String kanagrp = CommonArea.aryKanaCode[0];

        setInitial(kanagrp);

    } /* setItem END */

    private void setInitial(String kanagrp) {
        //初期化
        for (int i = model1.getRowCount() - 1; i >= 0; i--) {
            model1.removeRow(i);
        }
        for (int i = model2.getRowCount() - 1; i >= 0; i--) {
            model2.removeRow(i);
        }

        //種類ファイルの配列データを取得する
        KaigoComboData kaigoComboData = new KaigoComboData();
        // The kind ids are fetched once per reload and reused for every user's point lookup below.
        KaigoComboData.DtCmbkindData dtCmbkindData = kaigoComboData.getCmbkindData("tbl");
        int[] arykindid = dtCmbkindData.getSavid();

        //選択した対象年月日
        int wrkym = savdate / 100;
        int sdate = wrkym * 100 + 1;
        int edate = wrkym * 100 + 31;

        //利用者毎の点数を取得し画面に表示する
        try {
            cnSQLite = new CnSQLite();
            dbUser_Cntl = new DbUser_Cntl();
            rsUser_Cntl = null;

            sqlQuery = "";
            sqlQuery += " SELECT";
            sqlQuery += " user.id AS id,user.name1 AS name1,user.name2 AS name2,user.kana1 AS kana1,user.kana2 AS kana2";
            sqlQuery += ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint";
            sqlQuery += " FROM";
            sqlQuery += " usertbl AS user";
            // A LEFT JOIN keeps users whose care level has no CARELEVEL control row; for them the
            // level is null and getInt returns 0 as the limit.
            sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel";
            // Any code other than "all" is added as raw SQL right after SUBSTR(kana1,1,1), so each
            // aryKanaCode entry must hold the comparison part of the condition.
            if (kanagrp != "all") {
                sqlQuery += " WHERE";
                sqlQuery += "     SUBSTR(kana1,1,1) " + kanagrp;
            }
            sqlQuery += " ORDER BY";
            sqlQuery += " kana1,kana2";

            rsUser_Cntl = dbUser_Cntl.readSequential(sqlQuery, prgname);

            String name;
            String kana;
            String level;
            int maxpoint;
            int sumpoint;
            String fmtmaxpoint;
            String fmtsumpoint;

            // The loop is driven by readSequential and readNext returning a result set, and it
            // ends when one of them returns null.
            while (rsUser_Cntl != null) {
                int id = rsUser_Cntl.getInt("id");
                // The two name parts are joined with no separator, and so are the two kana parts.
                name = rsUser_Cntl.getString("name1") + rsUser_Cntl.getString("name2");
                kana = rsUser_Cntl.getString("kana1") + rsUser_Cntl.getString("kana2");
                level = rsUser_Cntl.getString("carelevelname");
                maxpoint = rsUser_Cntl.getInt("maxpoint");

                KaigoTotal kaigoTotal = new KaigoTotal();
                kaigoTotal = kaigoTotal.getPoint(rsUser_Cntl.getInt("id"), sdate, edate, arykindid);

                int[] arypoint = kaigoTotal.getSavPoint();
                sumpoint = 0;
                // Adds one point value per kind id, so the array from getSavPoint must have at
                // least arykindid.length entries.
                for (int i = 0; i < arykindid.length; i++) {
                    sumpoint += arypoint[i];
                }
                //限度と点数をテーブルに表示する
                fmtmaxpoint = fmt.format(maxpoint);
                fmtsumpoint = fmt.format(sumpoint);

                model1.addRow(new Object[] { name, kana, level, fmtmaxpoint, fmtsumpoint });
                // Keeps the hidden id table row-aligned with the visible row just added.
                model2.addRow(new Object[] { id });

                rsUser_Cntl = dbUser_Cntl.readNext(prgname);
            }
            //テーブルの色指定
            jTable1.setDefaultRenderer(Object.class, new ColorRenderer());
            return;

        } catch (Exception e) {
            StackTraceElement[] st = e.getStackTrace();
            // The log line records the screen name, the source line of the top stack frame, the
            // exception class and the message. Rows added before the failure stay in the table.
            String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
                    + e.getMessage();
            logWrite.logWrite(CommonArea.log_path, strLog);
            e.printStackTrace();
        } finally {
            // Both the statement holder and the connection are closed on every path, including
            // after an exception.
            dbUser_Cntl.closeDB(prgname);
            cnSQLite.closeCN();
        }

    } /* setInitial END */

    /**
     * One renderer instance draws every cell, so the alignment is set again on each call instead
     * of being kept from the previous cell.
     */
    private static class ColorRenderer extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 1L;

        @Override
        public Component getTableCellRendererComponent(
                JTable table, Object value,
                boolean isSelected, boolean hasFocus,
                int row, int column
        ) {
            // Columns 0 and 1 (names) are left-aligned, column 2 (care level) is centered, and the
            // numeric limit and point columns are right-aligned.
            switch (column) {
            case 0:
            case 1:
                this.setHorizontalAlignment(SwingConstants.LEFT); //左寄せ
                break;
            case 2:
                this.setHorizontalAlignment(SwingConstants.CENTER); //中央寄せ
                break;
            default:
                this.setHorizontalAlignment(SwingConstants.RIGHT); //右寄せ
                break;
            }
            // Alternating shading: rows 0, 2, 4 are white and rows 1, 3, 5 are light gray. The
            // super call can still replace this with the selection color for a selected row.
            if (row % 2 == 0) {
                setBackground(new Color(255, 255, 255));
            } else {
                setBackground(new Color(240, 240, 240));
            }
            return super.getTableCellRendererComponent(
                    table, value, isSelected,
                    hasFocus, row, column
            );
        }
    }
} /* Kaigo1110 END */
