/*
 * Shows a dialog that lists the caregivers scheduled in a chosen date range who have a mail
 * address, and hands the checked ones, with a typed message, to Kaigo2131 for sending. The
 * constructor calls setItem, which builds every component, sets the next day as the start date,
 * reads the sender address from the control table and fills the list through setList. The
 * previous/next buttons and the period combo change the range and call setList again. Two tables
 * are kept row-aligned: the visible one holds checkbox, name and mail, and a hidden one holds each
 * caregiver id at the same row index. The send button runs chkItem, then sendMail, and closes the
 * dialog only when both succeed.
 */
package obrenix;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbHelp;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoItemCheck;
import subroutine.KaigoSetDate;
import subroutine.LogWrite;

/*
 *  ==========================================================================
 *  メールの送信
 *  ==========================================================================
 */
public class Kaigo2130 extends JDialog {

  private static final long serialVersionUID = 1L;
  private final String prgname = "Kaigo2130";
  public static JFrame frame = null;

  /*  GUI 関連  */
  private JPanel jPanel = null;
  private String sqlQuery;
  private JButton btnend = null;
  private JButton btnupt = null;
  private JButton btnprev = null;
  private JButton btnnext = null;
  private JButton btnset = null;
  private JButton btnres = null;
  private JTable jTable1 = null;
  private JScrollPane jScrollPane1 = null;
  /**
   * Model of the visible list; column 0 is a Boolean checkbox, columns 1 and 2 are name and mail.
   */
  private DefaultTableModel model1;
  private final String[] cname1 = { "送信","介護者", "ﾒｰﾙ" };
  private JTable jTable2 = null;
  private JScrollPane jScrollPane2 = null;
  private DefaultTableModel model2;
  /**
   * Single id column of the hidden table; rowData2 starts it with one blank row, which setList
   * removes before loading.
   */
  private String[] cname2 = { "id" };
  private String[][] rowData2 = { { "" } };
  private int row = 0;
  private JTextField txtymd = null;
  private JComboBox<String> cmbterm = null;
  private JTextArea txtsendmsg = null;
  private JTextField txtsendfrom = null;
  private JLabel lblsendmsg = null;
  private JLabel lblsendfrom = null;
  private JLabel lblmsg = null;

  /*  変数定義  */
  private int savdate = 0;
  /**
   * Display text for savdate, copied from KaigoSetDate after each date change; savdate itself is a
   * yyyymmdd integer.
   */
  private String fmtdate = "";
  /**
   * Sender address shown in txtsendfrom; readCntl sets it to an empty string when the control row
   * is missing.
   */
  private String copmail = null;
  /**
   * savsymd and saveymd are the yyyymmdd bounds that setList computes and sendMail passes on, so
   * sending uses the same range the list was loaded with.
   */
  private int savsymd = 0;
  private int saveymd = 0;

  /*  クラス宣言  */
  private CnSQLite cnSQLite;
  private DbCntl dbCntl;
  private DbHelp dbHelp;
  private ResultSet rsCntl;
  private ResultSet rsHelp;
  private LogWrite logWrite = new LogWrite();
  /**
   * After each fmtDate or addDate call, its results are read back from the static fields
   * KaigoSetDate.savdate and KaigoSetDate.fmtdate, so those reads must come straight after the
   * call.
   */
  private final KaigoSetDate kaigoSetDate = new KaigoSetDate();
  private KaigoItemCheck kaigoItemCheck = new KaigoItemCheck();
  private final Kaigo2131 kaigo2131 = new Kaigo2131();

  /**
   * コンストラクタ
   *
   * @param f     親フレーム
   * @param title タイトル
   * @param model trueのときモーダルダイアログを構築
   */
  public Kaigo2130( JFrame f, String title, boolean model) {
    // 親クラス（ダイアログ）のコンストラクタを実行
    super( f, title, model);
    // GUI初期化
    GetWindowSize size = new GetWindowSize();
    size = new GetWindowSize();
    // Scales the base 380x590 size by the current OS before sizing the dialog.
    int dimension[] = size.calcSize(CommonArea.osName,380,590);
    this.setSize( dimension[0],dimension[1]);
    this.setLocationRelativeTo( null);        // 画面中央に表示
    this.add( this.getJPanel(), null);        // パネルを追加
    // Nulls the lazily built fields so the getters called from setItem create fresh components.
    this.initClear();                         // クリア
    // Must run before setVisible: it creates the tables, models and combo that setList uses, and
    // loads the first list.
    this.setItem();                           // 項目設定
    // When the dialog is modal, this call blocks the constructor until the dialog is hidden by the
    // back or send button.
    this.setVisible(true);

  }

  /**
   * JFrameに貼るJPanel
   *
   * @return jPanel
   */
  private JPanel getJPanel() {
    if( jPanel == null) {
      jPanel = new JPanel();
      jPanel.setBackground( new Color(255,255,240));
      jPanel.setPreferredSize( new Dimension( 380, 560));
      // Absolute layout: every component places itself with setBounds.
      jPanel.setLayout( null);
    }
    return jPanel;
  }

  /**
   * 戻るボタンの取得
   *
   * @return btnend
   */
  private JButton getBtnend() {
    if (btnend == null) {
      btnend = new JButton();
      btnend.setBounds( 280, 10, 79, 29);
      btnend.setText( "戻る");
      btnend.setFocusable( false);
      btnend.addActionListener( new java.awt.event.ActionListener() {
        public void actionPerformed( java.awt.event.ActionEvent e) {
          // Only hides the dialog; nothing is validated or sent.
          setVisible(false);
        }
      });
    }
    return btnend;
  }

  /**
   * 前期間ボタン
   *
   * @return btnprev
   */
  private JButton getBtnprev() {
    if( btnprev == null) {
      btnprev = new JButton();
      btnprev.setBounds( 20, 50, 49, 19);
      btnprev.setText( "<");
      btnprev.setFocusable( false);
      btnprev.addActionListener( new java.awt.event.ActionListener() {
        public void actionPerformed( java.awt.event.ActionEvent e) {
          // Moves the start date back one day through KaigoSetDate, shows the new text and reloads
          // the list for the shifted range.
          kaigoSetDate.addDate( savdate, -1);
          savdate = KaigoSetDate.savdate;
          fmtdate = KaigoSetDate.fmtdate;
          txtymd.setText( fmtdate);
          setList();
        }
      });
    }
    return btnprev;
  }

  /**
   * 次期間ボタン
   *
   * @return btnnext
   */
  private JButton getBtnnext() {
    if( btnnext == null) {
      btnnext = new JButton();
      btnnext.setBounds( 220, 50, 49, 19);
      btnnext.setText( ">");
      btnnext.setFocusable( false);
      btnnext.addActionListener( new java.awt.event.ActionListener() {
        public void actionPerformed( java.awt.event.ActionEvent e) {
          // Same as the previous-day button but one day forward.
          kaigoSetDate.addDate( savdate, 1);
          savdate = KaigoSetDate.savdate;
          fmtdate = KaigoSetDate.fmtdate;
          txtymd.setText( fmtdate);
          setList();
        }
      });
    }
    return btnnext;
  }

  /**
   * 送信ボタン
   *
   * @return btnupt
   */
  private JButton getBtnupt() {
    if( btnupt == null) {
      btnupt = new JButton();
      btnupt.setBounds( 280, 520, 79, 29);
      btnupt.setText( "送信");
      btnupt.setFocusable( false);
      btnupt.addActionListener( new java.awt.event.ActionListener() {
        public void actionPerformed( java.awt.event.ActionEvent e) {
          // Short-circuit order: sendMail runs only if the message passes chkItem, and the dialog
          // stays open when either returns false so lblmsg can show the error.
          if (!chkItem() || !sendMail()) {
            return;
          }
          setVisible(false);
        }
      });
    }
    return btnupt;
  }

  /**
   * 全選択ボタン
   *
   * @return btnset
   */
  private JButton getBtnset() {
    if( btnset == null) {
      btnset = new JButton();
      btnset.setBounds( 20, 380, 79, 24);
      btnset.setText( "全選択");
      btnset.setFocusable( false);
      btnset.addActionListener( new java.awt.event.ActionListener() {
        public void actionPerformed( java.awt.event.ActionEvent e) {
          // Ticks the checkbox column of every loaded row; with no rows the loop does nothing.
          for (int i=0; i<jTable1.getRowCount(); i++) {
            jTable1.setValueAt(true, i, 0);
          }
        }
      });
    }
    return btnset;
  }

  /**
   * 全解除ボタン
   *
   * @return btnres
   */
  private JButton getBtnres() {
    if( btnres == null) {
      btnres = new JButton();
      btnres.setBounds( 100, 380, 79, 24);
      btnres.setText( "全解除");
      btnres.setFocusable( false);
      btnres.addActionListener( new java.awt.event.ActionListener() {
        public void actionPerformed( java.awt.event.ActionEvent e) {
          // Clears the checkbox column of every loaded row.
          for (int i=0; i<jTable1.getRowCount(); i++) {
            jTable1.setValueAt(false, i, 0);
          }
        }
      });
    }
    return btnres;
  }

  /**
   * テーブルをスクロールさせるための
   * スクロールペイン1の取得
   *
   * @return jScrollPane1
   */
  private JScrollPane getJScrollPane1() {

    if( jScrollPane1 == null) {
      jScrollPane1 = new JScrollPane( 20, 30);
      jScrollPane1.setBounds( 20, 80, 340, 300);
      jScrollPane1.setViewportView( this.getJTable1());
    }
    return jScrollPane1;
  }

  /**
   * メール一覧を表示するJTableの取得
   *
   * @return jTable1
   */
  private JTable getJTable1() {

    if( jTable1 == null) {

      //  テーブルモデルの生成
      model1 = new MyTableModel( cname1, 0) {
        private static final long serialVersionUID = 1L;
        @Override
        //  編集不可の場合、falseをreturn
        public boolean isCellEditable( int p_row, int p_column) {
          // Only the checkbox column can be edited, so name and mail stay read-only.
          if (p_column == 0) { return true; } else  { return false; }
        }
      };
      jTable1 = new JTable( model1);

      //  テーブルヘッダーの生成
      JTableHeader jHeader = jTable1.getTableHeader();
      jHeader.setResizingAllowed( false);      // カラム幅変更不可
      jHeader.setReorderingAllowed( false);    // カラム移動不可

      //  テーブルの設定
      jTable1.setAutoResizeMode( JTable.AUTO_RESIZE_OFF);  // スクロール可能
      // Row selection does not affect sending; sendMail reads only the checkbox column.
      jTable1.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION); // 複数行選択
      jTable1.setFocusable( false);                      // フォーカス不可
      jTable1.setRowHeight( 25);                       // 行の高さ設定

      //  テーブルのセル幅
      jTable1.getColumnModel().getColumn( 0).setPreferredWidth( 40);
      jTable1.getColumnModel().getColumn( 1).setPreferredWidth( 80);
      jTable1.getColumnModel().getColumn( 2).setPreferredWidth( 200);

      //  マウスリスナーを追加
      jTable1.addMouseListener( new java.awt.event.MouseAdapter() {
        public void mousePressed( java.awt.event.MouseEvent e) {
        }
      });

    }

    return jTable1;

  }

  /**
   * JTable2のスクロールペイン2の取得
   *
   * @return jScrollPane
   */
  private JScrollPane getJScrollPane2() {
    if( jScrollPane2 == null) {
      jScrollPane2 = new JScrollPane( 20, 30);
      jScrollPane2.setBounds( 360, 80, 35, 300);
      jScrollPane2.setViewportView( this.getJTable2());
      // Hidden table that carries the caregiver id for each visible row; sendMail reads it at the
      // same row index as jTable1.
      jScrollPane2.setVisible( false);
    }
    return jScrollPane2;
  }

  /**
   * IDを保存するためのJTable2の取得
   *
   * @return jTable2
   */
  private JTable getJTable2() {
    if( jTable2 == null) {

      //  テーブルモデルの生成
      model2 = new DefaultTableModel( rowData2, cname2) {
        private static final long serialVersionUID = 1L;
        @Override
        //  編集不可の場合、falseをreturn
        public boolean isCellEditable( int p_row, int p_column) {
          // Every cell is read-only; rows change only through setList.
          return false;
        }
      };
      jTable2 = new JTable( model2);

      //  テーブルヘッダーの生成
      JTableHeader jHeader = jTable2.getTableHeader();
      jHeader.setResizingAllowed( false);      // カラム幅変更不可
      jHeader.setReorderingAllowed( false);    // カラム移動不可

      //  テーブルの設定
      jTable2.setAutoResizeMode( JTable.AUTO_RESIZE_OFF);
      jTable2.setSelectionMode( ListSelectionModel.SINGLE_SELECTION);    // 単列選択
      jTable2.setFocusable( false);
      jTable2.setRowHeight( 25);     // 行の高さ設定

      //  テーブルのセル幅設定
      jTable2.getColumnModel().getColumn( 0).setPreferredWidth( 35);

      //  マウスリスナーを追加
      jTable2.addMouseListener( new java.awt.event.MouseAdapter() {
        public void mousePressed( java.awt.event.MouseEvent e) {
        }
      });

    }

    return jTable2;

  }

  /**
   * 対象期間を表示するテキストフィールドの取得
   *
   * @return txtymd
   */
  private JTextField getTxtymd() {
    if( txtymd == null) {
      txtymd = new JTextField();
      txtymd.setBounds( 70, 50, 149, 19);
      txtymd.setFocusable( false);
      txtymd.setHorizontalAlignment( SwingConstants.CENTER);
    }
    return txtymd;
  }

  /**
   * 期間を選択するためのコンボボックスの取得
   *
   * @return cmbterm
   */
  private JComboBox<String> getCmbterm() {
    if( cmbterm == null) {
      cmbterm = new JComboBox<String>();
      cmbterm.setBounds( 270, 50, 89, 19);
      cmbterm.setBackground( Color.white);

      // The selected index is the number of days added to the start date for the range end, so
      // index 0 gives the start day alone and index 6 adds six days, giving seven days in all.
      cmbterm.addItem( "のみ");
      cmbterm.addItem( "から２日");
      cmbterm.addItem( "から３日");
      cmbterm.addItem( "から４日");
      cmbterm.addItem( "から５日");
      cmbterm.addItem( "から６日");
      cmbterm.addItem( "から１週間");
      // Attached after the items are added; each later selection change reloads the list for the
      // new range.
      cmbterm.addActionListener( new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          setList();
        }
      });
      cmbterm.addKeyListener( new KeyAdapter() {
        public void keyPressed( KeyEvent e) {
          switch( e.getKeyCode()) {
          case KeyEvent.VK_ESCAPE:
            break;
          case KeyEvent.VK_ENTER:
            break;
          }
        }
      });
      cmbterm.addFocusListener( new java.awt.event.FocusAdapter() {
        public void focusGained( FocusEvent arg0) {
          // Yellow background marks the combo while it has focus.
          cmbterm.setBackground( new Color( 255, 255, 0));
        }
        public void focusLost( FocusEvent arg0) {
          cmbterm.setBackground( new Color( 255, 255, 255));
          // Leaving the combo checks the message; the list is reloaded by the action listener.
          chkItem();
        }
      });
    }
    return cmbterm;
  }

  /**
   * メッセージテキストエリアの取得
   *
   * @return txtsendmsg
   */
  private JTextArea getTxtsendmsg() {
    if( txtsendmsg == null) {
      txtsendmsg = new JTextArea();
      txtsendmsg.setBounds( 20, 430, 340, 59);
      txtsendmsg.setLineWrap(true);      // テキストエリアの折り返し
      txtsendmsg.setBorder( new LineBorder( Color.GRAY));
      txtsendmsg.addKeyListener( new java.awt.event.KeyAdapter() {
        public void keyPressed( java.awt.event.KeyEvent e) {
          // Key code 10 is VK_ENTER; pressing it runs the message check so an error shows in
          // lblmsg at once.
          if( e.getKeyCode() == 10 ) { // Enter
            chkSendmsg();
          }
        }
      });
      txtsendmsg.addFocusListener( new java.awt.event.FocusAdapter() {
        //  フォーカスが合ったとき
        public void focusGained( FocusEvent arg0) {
          // Asks the input method for kanji input whenever the message area gains focus.
          Character.Subset[] subsets = null;
          subsets = new Character.Subset[]{InputSubset.KANJI};
          txtsendmsg.getInputContext().setCharacterSubsets(subsets);
        }
        public void focusLost(FocusEvent arg0) {
          txtsendmsg.setBackground(new Color( 255, 255, 255));
        }
      });
    }
    return txtsendmsg;
  }

  /**
   * メール送信元のテキストフィールド作成
   *
   * @return txtsendfrom
   */
  private JTextField getTxtsendfrom() {
    if( txtsendfrom == null) {
      txtsendfrom = new JTextField();
      txtsendfrom.setBounds( 100, 490, 260, 19);
      txtsendfrom.setBackground( new Color( 230, 230, 230));
      txtsendfrom.setBorder( new LineBorder( Color.GRAY));
      // Display only: filled from copmail in setItem and never editable.
      txtsendfrom.setFocusable( false);
    }
    return txtsendfrom;
  }

  /**
   * 変数の初期化
   */
  private void initClear() {

    txtymd = null;
    cmbterm = null;
    jTable1 = null;
    jTable2 = null;

  }

  /**
   * GUIの項目をパネルに追加する
   */
  private void setItem() {
    lblsendmsg = new JLabel();
    lblsendmsg.setBounds( 20, 410, 340, 19);
    lblsendmsg.setBorder( new LineBorder( Color.GRAY));
    lblsendmsg.setHorizontalAlignment( SwingConstants.CENTER);
    lblsendmsg.setBackground( new Color( 230, 230, 230));
    lblsendmsg.setOpaque( true);
    lblsendmsg.setText( "送信メッセージ");
    lblsendfrom = new JLabel();
    lblsendfrom.setBounds( 20, 490, 79, 20);
    lblsendfrom.setBorder( new LineBorder( Color.GRAY));
    lblsendfrom.setHorizontalAlignment( SwingConstants.CENTER);
    lblsendfrom.setBackground( new Color( 230, 230, 240));
    lblsendfrom.setOpaque( true);
    lblsendfrom.setText( "送信元");
    // Red label that setRtnCode and sendMail use for error text; empty means no error.
    lblmsg = new JLabel();
    lblmsg.setBounds( 20, 510, 200, 19);
    lblmsg.setForeground( Color.red);
    lblmsg.setText( "");
    jPanel.add( lblsendmsg);
    jPanel.add( lblsendfrom);
    jPanel.add( lblmsg);
    // Every getter must run here before the date setup below, since txtymd, cmbterm and both
    // models are used by setList.
    jPanel.add( this.getBtnend(), null);        // 戻る
    jPanel.add( this.getBtnprev(), null);       // 前日
    jPanel.add( this.getBtnnext(), null);       // 翌日
    jPanel.add( this.getBtnupt(), null);        // 送信
    jPanel.add( this.getBtnset(), null);        // 全選択
    jPanel.add( this.getBtnres(), null);        // 全解除
    jPanel.add( this.getTxtymd(), null);        // 対象日付
    jPanel.add( this.getCmbterm(), null);       // 期間
    jPanel.add( this.getTxtsendmsg(), null);    // 送信メッセージ
    jPanel.add( this.getTxtsendfrom(), null);   // メール送信元
    jPanel.add( this.getJScrollPane1(), null);  // スクロールペーン
    jPanel.add( this.getJScrollPane2(), null);  // スクロールペーン

    // 起動日の翌日を対象日付に設定
    Calendar nowDate = Calendar.getInstance();
    // The start date defaults to the day after the dialog opens; Calendar rolls month and year
    // ends over.
    nowDate.add( Calendar.DATE, 1);
    int wrkyy = nowDate.get( Calendar.YEAR);
    int wrkmm = nowDate.get( Calendar.MONTH) + 1;
    int wrkdd = nowDate.get( Calendar.DAY_OF_MONTH);
    // Packs the date as yyyymmdd: month 3, day 7 gives year*10000 + 307; the +1 above is needed
    // because Calendar.MONTH counts from zero.
    savdate = (wrkyy * 10000) + (wrkmm * 100) + wrkdd;
    // Lets KaigoSetDate normalise the packed date and build its display text, then reads both back
    // from its static fields.
    kaigoSetDate.fmtDate( savdate);
    savdate = KaigoSetDate.savdate;
    fmtdate = KaigoSetDate.fmtdate;
    txtymd.setText( fmtdate);
    // Loads copmail before it is shown in the sender field.
    readCntl();
    txtsendfrom.setText( copmail);
    // Initial load of the caregiver list for the default one-day range.
    this.setList();

  }

  /**
   * 法人情報をコントロールテーブルから取得
   */
  private void readCntl() {
    try {
      cnSQLite = new CnSQLite();
      dbCntl = new DbCntl();
      rsCntl = null;
      sqlQuery = "";
      sqlQuery += " SELECT";
      sqlQuery += " stritem07";
      sqlQuery += " FROM";
      sqlQuery += " cntltbl AS cntl";
      sqlQuery += " WHERE";
      sqlQuery += " code = 'COP'";
      // Reads the control row with code COP; only its stritem07 column is used, as the sender
      // address.
      rsCntl = dbCntl.readSequential( sqlQuery, prgname);
      if( rsCntl != null) {
        copmail = rsCntl.getString( "stritem07");
      } else {
        copmail = "";
      }

    } catch( Exception e) {
      // Logs the class name, message and the line where the exception was raised, and leaves
      // copmail as it was.
      StackTraceElement[] st = e.getStackTrace();
      String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite( CommonArea.log_path, strLog);
      e.printStackTrace();
    } finally {
      // Closes the statement and the connection whether or not the read succeeded.
      dbCntl.closeDB( prgname);
      cnSQLite.closeCN();
    }
  }

  /**
   * 介護者のメールアドレス一覧をセット
   */
  private void setList() {

    // テーブルの初期化
    for( int i=model1.getRowCount()-1; i>=0 ; i--) {
      // Clears both tables from the last row down, so removal does not shift indices still to be
      // visited; they are refilled together below.
      model1.removeRow( i);
    }
    for( int i=model2.getRowCount()-1; i>=0 ; i--) {
      model2.removeRow( i);
    }
    //  日付設定
    Calendar cal = Calendar.getInstance();
    // Splits the yyyymmdd savdate into year, month and day.
    int wrksyy = this.savdate / 10000;
    int wrksmm = ( this.savdate % 10000) / 100;
    int wrksdd = this.savdate % 100;
    int wrkeyy = 0;
    int wrkemm = 0;
    int wrkedd = 0;
    // Index 0 means a one-day range, so the end date equals the start date.
    if( this.cmbterm.getSelectedIndex() == 0){
      wrkeyy = wrksyy;
      wrkemm = wrksmm;
      wrkedd = wrksdd;
    }else{
      int ix = this.cmbterm.getSelectedIndex();
      // Calendar months count from zero, hence the -1; adding ix days rolls over month and year,
      // so month 12 day 30 with ix 3 gives month 1 day 2 of the next year.
      cal.set( wrksyy, wrksmm-1, wrksdd);
      cal.add( Calendar.DATE, ix);
      wrkeyy = cal.get( Calendar.YEAR);
      wrkemm = cal.get( Calendar.MONTH)+1;
      wrkedd = cal.get( Calendar.DATE);
    }
    // Both bounds are repacked as yyyymmdd so the SQL BETWEEN below compares them as plain
    // integers.
    this.savsymd = (wrksyy * 10000) + (wrksmm * 100) + wrksdd;
    this.saveymd = (wrkeyy * 10000) + (wrkemm * 100) + wrkedd;

    try {
      cnSQLite = new CnSQLite();
      dbHelp = new DbHelp();
      rsHelp = null;
      sqlQuery = "";
      sqlQuery += " SELECT";
      sqlQuery += " id,name1,name2,kana1,kana2,mail";
      sqlQuery += " FROM";
      sqlQuery += " helptbl AS help";
      sqlQuery += " WHERE";
      // A caregiver counts if assigned as either helper in any plan in the range; UNION ALL
      // gathers both helper columns, zero ids are dropped, and GROUP BY leaves each id once.
      sqlQuery += " id IN";
      sqlQuery += " (";
      sqlQuery += "  SELECT helpid FROM";
      sqlQuery += "  (";
      sqlQuery += "  SELECT help1id AS helpid FROM plantbl";
      sqlQuery += "  WHERE date BETWEEN " + savsymd + " AND " + saveymd + " AND help1id != 0";
      sqlQuery += "  UNION ALL";
      sqlQuery += "  SELECT help2id AS helpid FROM plantbl";
      sqlQuery += "  WHERE date BETWEEN " + savsymd + " AND " + saveymd + " AND help2id != 0";
      sqlQuery += "  ) AS plan GROUP BY helpid";
      sqlQuery += " )";
      // Caregivers with an empty mail address are left out; results are ordered by the two kana
      // columns.
      sqlQuery += " AND mail != ''";
      sqlQuery += " ORDER BY";
      sqlQuery += " kana1,kana2";
      rsHelp = dbHelp.readSequential( sqlQuery, prgname);
      // Relies on readSequential and readNext returning null once there are no more rows; an empty
      // result leaves both tables empty.
      while( rsHelp != null) {
        String wrkid = Integer.toString( rsHelp.getInt( "id"));
        String wrkname = rsHelp.getString( "name1") + rsHelp.getString( "name2");
        String wrkmail = rsHelp.getString( "mail");
        // Adds each row to both models in the same step, so row i of the visible table and row i
        // of the hidden id table always name the same caregiver.
        model1.addRow( new Object[]{ false, wrkname, wrkmail});    // チェック,名前,メール
        model2.addRow( new Object[]{ wrkid});                      // id
        row++;
        rsHelp = dbHelp.readNext( prgname);
      }
      // Object-class renderer for the name and mail columns; column 0 reports Boolean, so JTable
      // draws it with its built-in checkbox renderer.
      jTable1.setDefaultRenderer( Object.class, new MyRenderer());     // セルの配置

    } catch (Exception e) {
      // Logs the failure and keeps whatever rows were added before it.
      StackTraceElement[] st = e.getStackTrace();
      String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite( CommonArea.log_path, strLog);
      e.printStackTrace();
    } finally {
      dbHelp.closeDB( prgname);
      cnSQLite.closeCN();
    }

  }

  /**
   * 呼び出し元へリターンコードをセットする
   *
   * @param p_obj
   * @return true=入力OK false=入力NG
   */
  private boolean setRtnCode( KaigoItemCheck p_obj) {
    // Clears the label first, then copies the checker's error text into it only when the check
    // failed.
    lblmsg.setText( "");
    boolean rtncode = true;
    if( p_obj.getRtncode()){
      rtncode = true;
    }else{
      lblmsg.setText( p_obj.getErrmsg());
      rtncode = false;
    }
    return rtncode;
  }

  /**
   * 入力項目のチェック
   *
   * @return true=正常 false=エラー
   */
  private boolean chkItem() {

    // Puts focus back in the message area when the message is rejected.
    if( !chkSendmsg()){
      txtsendmsg.requestFocus();
      return false;
    }
    // After a passing message check, the shared checker is reset to a success state, so setRtnCode
    // clears lblmsg and returns true.
    kaigoItemCheck.setErrmsg( "");
    kaigoItemCheck.setRtncode( true );
    return this.setRtnCode( kaigoItemCheck );

  }

  /**
   * 送信メッセージ
   *
   * @return true=正常 false=エラー
   */
  private boolean chkSendmsg() {
    lblmsg.setText( "");
    // checksendmsg returns the checker object that holds the result; it replaces the field, and
    // setRtnCode reads its return code and message.
    this.kaigoItemCheck = kaigoItemCheck.checksendmsg( txtsendmsg.getText(), false);
    return this.setRtnCode( kaigoItemCheck);
  }

  /**
   * メールの送信
   *
   * @return true=正常 false=エラー
   */
  private boolean sendMail() {

    ArrayList<String> lsthelpid = new ArrayList<String>();
    ArrayList<String> lsthelpname = new ArrayList<String>();
    ArrayList<String> lsthelpmail = new ArrayList<String>();
    // Collects the checked rows in table order; view and model indices match because the table has
    // no sorter.
    for( int i=0; i<jTable1.getRowCount(); i++){
      // Column 0 always holds a Boolean, since setList adds false there and the checkbox editor
      // and buttons set true or false.
      boolean blnPrint = (Boolean)jTable1.getValueAt( i, 0);
      if( blnPrint){
        // The id comes from the hidden table at the same row index, kept aligned by setList.
        lsthelpid.add( (String)jTable2.getValueAt( i, 0));
        lsthelpname.add( (String)jTable1.getValueAt( i, 1));
        lsthelpmail.add( (String)jTable1.getValueAt( i, 2));
      }
    }
    // Nothing is sent when no caregiver is checked; the error shows in lblmsg and the dialog stays
    // open.
    if( lsthelpid.size() == 0){
      lblmsg.setText( "介護者が選択されていません。");
      return false;
    }

    int cnt = lsthelpid.size();
    int setid[] = new int[cnt];
    String setname[] = new String[cnt];
    String setmail[] = new String[cnt];
    for( int i=0; i<cnt; i++){
      // Ids were stored as text by setList, so they are parsed back to int for Kaigo2131.
      setid[i] = Integer.parseInt( lsthelpid.get( i));
      setname[i] = lsthelpname.get( i);
      setmail[i] = lsthelpmail.get( i);
    }
    // Shows a wait cursor while the caregivers, range and message are handed to Kaigo2131, then
    // restores the normal cursor.
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    kaigo2131.init( setid,setname,setmail,savsymd,saveymd,txtsendmsg.getText());
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    return true;

  } 

  /**
   * ボディーのセルを変更
   */
  private static class MyRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;
    @Override
    public Component getTableCellRendererComponent(
        final JTable table,
        final Object value,
        final boolean isSelected,
        final boolean hasFocus,
        final int row,
        final int column)
    {
      // Column 0 is centered, and the name and mail columns are left-aligned.
      switch( column) {
      case 0:  setHorizontalAlignment( DefaultTableCellRenderer.CENTER); break;
      case 1:  setHorizontalAlignment( DefaultTableCellRenderer.LEFT);  break;
      case 2:  setHorizontalAlignment( DefaultTableCellRenderer.LEFT);  break;
      }
      // Alternating row shading: even rows white, odd rows light gray.
      if (row % 2 == 0) {
        setBackground(new Color(255,255,255));
      } else {
        setBackground(new Color(240,240,240));
      }
      // The base renderer applies the value, selection colors and focus border on top of these
      // settings.
      return super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column);
    }
  }

  /**
   * テーブルモデル生成クラス
   */
  public class MyTableModel extends DefaultTableModel{

    private static final long serialVersionUID = 1L;

    public MyTableModel( Object[] columnNames, int rowCount) {
      super( columnNames, rowCount);
    }

    //  カラムの型を返す
    @Override
    public Class<?> getColumnClass( int columnIndex){
      // Reports Boolean for column 0 so JTable shows and edits it as a checkbox.
      switch( columnIndex) {
      case 0:  return Boolean.class;    // checkbox
      case 1:  return Object.class;     // String,number
      case 2:  return Object.class;     // String,number
      // For any column past the three named ones, the class of the value in row 0 is used.
      default: return getValueAt( 0, columnIndex).getClass();
      }
    }

  }

}
