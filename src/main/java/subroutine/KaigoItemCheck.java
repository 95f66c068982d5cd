/*
 * Validates form field values for a care-service application, with one public method per field.
 * Each method returns a new KaigoItemCheck that holds a success flag and an error message. Each
 * check calls a validator on the shared Kaigocheck field, passing that field's limits and display
 * label. It stores the validator's returned object back into the field and passes it to itemCheck,
 * which builds the result. Because the field is reassigned on every call, each check reads the
 * state left by its own validator call. checktimetype and checkMod10 also parse the value
 * themselves around their validator calls.
 */
package subroutine;

/**
* カラム項目チェック
*/

public class KaigoItemCheck {

  /**
   * Result flag carried by objects that itemCheck returns; the checks never set it or err_msg on
   * the instance doing the checking.
   */
  private boolean rtn_code;
  private String err_msg;

  /**
   * Shared validator state: each validator call returns the object this field is then reassigned
   * to, and early-exit paths write their flag and message straight into it before calling
   * itemCheck.
   */
  private Kaigocheck kaigocheck = new Kaigocheck();

  public KaigoItemCheck() {
  }

  /**
   * Used by itemCheck to package a flag and message into a fresh result object.
   */
  public KaigoItemCheck(boolean rtn_code, String err_msg) {
    this.rtn_code = rtn_code;
    this.err_msg = err_msg;
  }

  public boolean getRtncode() {
    return this.rtn_code;
  }

  public void setRtncode(boolean rtn_code) {
    this.rtn_code = rtn_code;
  }

  public String getErrmsg() {
    return this.err_msg;
  }

  public void setErrmsg(String err_msg) {
    this.err_msg =err_msg;
  }

  /**
   * Success always yields an empty message, whatever the validator held. On failure, the flag and
   * message are read from the kaigocheck field rather than from p_obj, so every caller passes the
   * field itself, and only after assigning it.
   */
  private KaigoItemCheck itemCheck(Kaigocheck p_obj) {
    KaigoItemCheck itemcheck = null;
    boolean rtn = false;
    String errmsg = "";
    if (p_obj.getRtncode()) {
      errmsg = "";
      rtn = true;
    } else {
      errmsg = kaigocheck.getErrmsg();
      rtn = kaigocheck.getRtncode();
    }
    itemcheck = new KaigoItemCheck(rtn, errmsg);
    return itemcheck;
  }

  // ログインＩＤ
  public KaigoItemCheck checkloginname(String p_item, boolean p_required) {
    // Login ID and password both go through isValidChar with a limit of 30; only the label
    // differs.
    kaigocheck = kaigocheck.isValidChar(p_item, p_required, 30, "ログインID");
    return itemCheck(kaigocheck);
  }

  // パスワード
  public KaigoItemCheck checkloginpass(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidChar(p_item, p_required, 30, "パスワード");
    return itemCheck(kaigocheck);
  }

  // サービス種類
  public KaigoItemCheck checkservname(String p_item, boolean p_required) {
    // Service type, short name, name and office name use isValidCharFW, each with its own limit
    // (10, 2, 8, 30).
    kaigocheck = kaigocheck.isValidCharFW(p_item, p_required, 10, "サービス種類");
    return itemCheck(kaigocheck);
  }

  // 略名
  public KaigoItemCheck checkshort(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidCharFW(p_item, p_required, 2, "略名");
    return itemCheck(kaigocheck);
  }

  // 氏名
  public KaigoItemCheck checkname(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidCharFW(p_item, p_required, 8, "氏名");
    return itemCheck(kaigocheck);
  }

  // カナ氏名
  public KaigoItemCheck checkkana(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidCharFWKana(p_item, p_required, 15, "カナ氏名");
    return itemCheck(kaigocheck);
  }

  // 郵便番号
  public KaigoItemCheck checkzip(String p_item, boolean p_required) {
    // Zip, phone, fax and mail validators take no length argument; their limits are set inside
    // Kaigocheck.
    kaigocheck = kaigocheck.isValidZip(p_item, p_required, "郵便番号");
    return itemCheck(kaigocheck);
  }

  // 住所１
  public KaigoItemCheck checkaddr1(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidChar(p_item, p_required, 25, "住所１");
    return itemCheck(kaigocheck);
  }

  // 住所２
  public KaigoItemCheck checkaddr2(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidChar(p_item, p_required, 25, "住所２");
    return itemCheck(kaigocheck);
  }

  // 電話番号
  public KaigoItemCheck checktel(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidTel(p_item, p_required, "電話番号");
    return itemCheck(kaigocheck);
  }

  // ＦＡＸ番号
  public KaigoItemCheck checkfax(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidTel(p_item, p_required, "ＦＡＸ番号");
    return itemCheck(kaigocheck);
  }

  // Ｅｍａｉｌ
  public KaigoItemCheck checkmail(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidMail(p_item, p_required, "Ｅｍａｉｌ");
    return itemCheck(kaigocheck);
  }

  // メモ
  public KaigoItemCheck checkmemo(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidChar(p_item, p_required, 18, "メモ");
    return itemCheck(kaigocheck);
  }

  // 時間
  public KaigoItemCheck checkhour(String p_item, boolean p_required) {
    // Unlike the isValidInteger checks, this check uses isValidNumeric, which takes an extra
    // argument (1 here) after the max and min.
    kaigocheck = kaigocheck.isValidNumeric(p_item, p_required, 100, 0, 1, "時間");
    return itemCheck(kaigocheck);
  }

  // 事業所名
  public KaigoItemCheck checkoffice(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidCharFW(p_item, p_required, 30, "事業所名");
    return itemCheck(kaigocheck);
  }

  // SMTPサーバー
  public KaigoItemCheck checksmtp(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidCharHF(p_item, p_required, 50, "SMTPサーバー");
    return itemCheck(kaigocheck);
  }

  // SMTPユーザー
  public KaigoItemCheck checksmtpuser(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidCharHF(p_item, p_required, 50, "SMTPユーザー");
    return itemCheck(kaigocheck);
  }

  // ポート
  public KaigoItemCheck checkport(String p_item, boolean p_required) {
    // isValidInteger arguments run max then min, so ports are checked against 999 and 0.
    kaigocheck = kaigocheck.isValidInteger(p_item, p_required, 999, 0, "ポート");
    return itemCheck(kaigocheck);
  }

  // パスワード
  public KaigoItemCheck checkpass(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidCharHF(p_item, p_required, 30, "パスワード");
    return itemCheck(kaigocheck);
  }

  // 利用者案内
  public KaigoItemCheck checkusermsg(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidChar(p_item, p_required, 50, "利用者案内");
    return itemCheck(kaigocheck);
  }

  // 介護者案内
  public KaigoItemCheck checkhelpmsg(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidChar(p_item, p_required, 50, "介護者案内");
    return itemCheck(kaigocheck);
  }

  // 送信メッセージ
  public KaigoItemCheck checksendmsg(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidChar(p_item, p_required, 100, "送信メッセージ");
    return itemCheck(kaigocheck);
  }

  // 移動時間
  public KaigoItemCheck checkidou(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidInteger(p_item, p_required, 60, 0, "移動時間");
    return itemCheck(kaigocheck);
  }

  // サービス間隔
  public KaigoItemCheck checkintv(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidInteger(p_item, p_required, 999, 0, "サービス間隔");
    return itemCheck(kaigocheck);
  }

  // 限度
  public KaigoItemCheck checkservmax(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidInteger(p_item, p_required, 999999, 0, "限度");
    return itemCheck(kaigocheck);
  }

  // サービスコード
  public KaigoItemCheck checkservcode(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidInteger(p_item, p_required, 9999999, 0, "サービスコード");
    return itemCheck(kaigocheck);
  }

  // 表示順
  public KaigoItemCheck checkseq(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidNumeric(p_item, p_required, 999, 0, 1, "表示順");
    return itemCheck(kaigocheck);
  }

  // サービス
  public KaigoItemCheck checkservice(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidChar(p_item, p_required, 15, "サービス名");
    return itemCheck(kaigocheck);
  }

  // 略名①
  public KaigoItemCheck checkshort1(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidChar(p_item, p_required, 10, "略名①");
    return itemCheck(kaigocheck);
  }

  // 略名②
  public KaigoItemCheck checkshort2(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidChar(p_item, p_required, 5, "略名②");
    return itemCheck(kaigocheck);
  }

  // マーク
  public KaigoItemCheck checkmark(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidCharFW(p_item, p_required, 1, "マーク");
    return itemCheck(kaigocheck);
  }

  // 点数
  public KaigoItemCheck checkpoint(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidInteger(p_item, p_required, 99999, 0, "点数");
    return itemCheck(kaigocheck);
  }

  // 時間
  public KaigoItemCheck checkclockhour(String p_item, boolean p_required) {
    // Clock hours are bounded by 24 and minutes by 59 here, while checkminute and checktimetype
    // pass 60 as the minute bound.
    kaigocheck = kaigocheck.isValidInteger(p_item, p_required, 24, 0, "時間");
    return itemCheck(kaigocheck);
  }

  // 分
  public KaigoItemCheck checkclockminute(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidInteger(p_item, p_required, 59, 0, "分");
    return itemCheck(kaigocheck);
  }

  // 移動時間
  public KaigoItemCheck checktransfer(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidInteger(p_item, p_required, 60, 0, "移動時間");
    return itemCheck(kaigocheck);
  }

  // 支給時間
  public KaigoItemCheck checktime(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidNumeric(p_item, p_required, 9999, 0, 1, "支給時間");
    return itemCheck(kaigocheck);
  }

  // 時間
  public KaigoItemCheck checktimetype(String p_item, boolean p_required) {
    // Without a colon, the value is rejected before any validator runs, and the fixed time-format
    // message is placed on the shared object.
    int pos = p_item.indexOf(":");
    if (pos == -1) {
       kaigocheck.setRtncode(false);
       kaigocheck.setErrmsg("時間形式で入力してください。");
       return itemCheck(kaigocheck);
    }
    // The limit of -1 keeps trailing empty strings, so "10:" gives an empty minute part that
    // isValidInteger judges under p_required. For "1:2:3", only the first two parts are checked.
    String wkhm[] = p_item.split(":", -1);
    String wkhh = wkhm[0];
    String wkmm = wkhm[1];
    // The hour is checked first, and a failure returns at once, so a bad minute is reported only
    // after a valid hour.
    kaigocheck = kaigocheck.isValidInteger(wkhh, p_required, 24, 0, "時間");
    if (!kaigocheck.getRtncode()) {
      return itemCheck(kaigocheck);
    }
    kaigocheck = kaigocheck.isValidInteger(wkmm, p_required, 60, 0, "分");
    if (!kaigocheck.getRtncode()) {
      return itemCheck(kaigocheck);
    }
    // Reached only when both parts passed, so itemCheck returns success with an empty message.
    return itemCheck(kaigocheck);
  }

  // 年
  public KaigoItemCheck checkyear(String p_item, boolean p_required) {
    // The year must lie between 1900 and 2099, passed as max then min.
    kaigocheck = kaigocheck.isValidInteger(p_item, p_required, 2099, 1900, "年");
    return itemCheck(kaigocheck);
  }

  // 月
  public KaigoItemCheck checkmonth(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidInteger(p_item, p_required, 12, 1, "月");
    return itemCheck(kaigocheck);
  }

  // 日
  public KaigoItemCheck checkdate(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidInteger(p_item, p_required, 31, 1, "日");
    return itemCheck(kaigocheck);
  }

  // 間隔
  public KaigoItemCheck checkinterval(String p_item, boolean p_required) {
    // The label "分" is passed here, the same one used by the minute checks.
    kaigocheck = kaigocheck.isValidInteger(p_item, p_required, 1440, 0, "分");
    return itemCheck(kaigocheck);
  }

  // 分
  public KaigoItemCheck checkminute(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidInteger(p_item, p_required, 60, 0, "分");
    return itemCheck(kaigocheck);
  }

  // 合計行
  public KaigoItemCheck checkrow(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidInteger(p_item, p_required, 10, 1, "合計行");
    return itemCheck(kaigocheck);
  }

  // 検索文字
  public KaigoItemCheck checksrch(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidCharFW(p_item, p_required, 10, "検索文字");
    return itemCheck(kaigocheck);
  }

  // コード
  public KaigoItemCheck checkcode(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidInteger(p_item, p_required, 99, 1, "コード");
    return itemCheck(kaigocheck);
  }

  // クライアントＩＤ
  public KaigoItemCheck checkclientid(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidChar(p_item, p_required, 250, "クライアントＩＤ");
    return itemCheck(kaigocheck);
  }

  // クライアントシークレット
  public KaigoItemCheck checkclientsecret(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidChar(p_item, p_required, 250, "クライアントシークレット");
    return itemCheck(kaigocheck);
  }

  // リフレッシュトークン
  public KaigoItemCheck checkrefreshtoken(String p_item, boolean p_required) {
    kaigocheck = kaigocheck.isValidChar(p_item, p_required, 250, "リフレッシュトークン");
    return itemCheck(kaigocheck);
  }

  // 受給者証番号
  public KaigoItemCheck checkrecipient(String p_item, boolean p_required) {
    // An optional, empty value succeeds without calling isNumeric; the flag and message are set
    // directly on the shared object.
    if (!p_required && p_item.length() == 0) {
      kaigocheck.setRtncode(true);
      kaigocheck.setErrmsg("");
      return itemCheck(kaigocheck);
    }
    kaigocheck = kaigocheck.isNumeric(p_item, p_required, 10, "受給者証番号");
    return itemCheck(kaigocheck);
  }

  // 事業所番号
  public KaigoItemCheck checkMod10(String p_item, boolean p_required) {
    // The same optional-and-empty shortcut applies to the office number, ahead of the length rule.
    if (!p_required && p_item.length() == 0) {
      kaigocheck.setRtncode(true);
      kaigocheck.setErrmsg("");
      return itemCheck(kaigocheck);
    }
    // An exact length of 10 is enforced first, so the substring calls below never run past the
    // end.
    if (p_item.length() != 10) {
      kaigocheck.setRtncode(false);
      kaigocheck.setErrmsg("10桁で入力してください。");
      return itemCheck(kaigocheck);
    }
    // A character's index in this table is its value: "0"–"9" map to 0–9 and "A"–"Z" to 10–35.
    String[] chkno = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
                       "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
                       "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
                       "U", "V", "W", "X", "Y", "Z" };
    // Holds the table value of each of the 10 characters, filled in the loop below.
    int[] cal = new int[10];
    String[] item = new String[10];
    for (int i = 0; i < 10; i++) {
      item[i] = p_item.substring(i, i + 1);
      // Every position except the third must be a digit from 0 to 9; the third may be any single
      // alphanumeric character.
      if (i != 2) {
        int pos = i + 1;
        // The label names the 1-based position, so a bad fifth character is reported as
        // "事業所番号5桁目".
        kaigocheck = kaigocheck.isValidInteger(item[i], p_required, 9, 0, "事業所番号" + Integer.toString(pos) + "桁目");
        if (!kaigocheck.getRtncode()) {
          return itemCheck(kaigocheck);
        }
      }
      else {
        kaigocheck = kaigocheck.isValidAlphaNumeric(item[i], p_required, 1, "事業所番号");
        if (!kaigocheck.getRtncode()) {
          return itemCheck(kaigocheck);
        }
      }
      // A character not found in the table leaves cal[i] at its default of 0.
      for (int j = 0; j < 36; j++) {
        if (item[i].equals(chkno[j])) {
          cal[i] = j;
        }
      }
    }
    int sum = 0;
    // Only the first nine values enter the sum; the tenth is the check digit compared below.
    for (int i = 0; i < 9; i++) {
      // Values at even indexes (first, third, fifth…) are doubled, and the digits of the product
      // are added. A third character "A" gives 10, doubled to 20, adding 2+0=2.
      if (i % 2 == 0) {
        int wrkcal = cal[i] * 2;
        sum += wrkcal / 10;
        sum += wrkcal % 10;
      }
      else {
        // Values at odd indexes are added as they are.
        sum += cal[i];
      }
    }
    // Example: for "1310000011", the doubled values 2,2,0,0,2 and the plain values 3,0,0,0 sum to
    // 9, and (10-9)%10=1 matches the last digit. When the sum is a multiple of 10, the outer %10
    // turns 10 into 0.
    int wrkchk = (10 - sum % 10) % 10;
    // On a match, the shared object still holds the success state left by the tenth character's
    // integer check, so itemCheck reports success.
    if (cal[9] != wrkchk) {
      kaigocheck.setRtncode(false);
      kaigocheck.setErrmsg("チェックデジット異常");
    }
    return itemCheck(kaigocheck);
  }
}
