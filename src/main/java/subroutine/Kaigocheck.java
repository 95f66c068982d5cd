/*
 * Validates string form input field by field and reports each outcome as a new Kaigocheck holding
 * a pass flag and a message built from the field name passed in. Most validators first call
 * isAnyInput, hand back its failure unchanged, skip every format check when the value is empty,
 * and otherwise stop at the first failed pattern, range or length test. The free-text validators
 * end with isForbiddenChar, and the full-width ones first strip spaces through trim. Validators
 * never read or change the fields of the instance they are called on, so one instance can serve
 * any number of checks.
 */
package subroutine;

import java.util.regex.Pattern;

public class Kaigocheck {

	/**
	 * Pass flag of a result; true means the value passed.
	 */
	private boolean rtn_code;

	/**
	 * Message for a failed check; validators leave it empty when the value passes.
	 */
	private String err_msg;

	public Kaigocheck() {
		super();
	}

	/**
	 * Used by every validator to build its result.
	 */
	public Kaigocheck(boolean rtn_code, String err_msg) {
		super();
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
		this.err_msg = err_msg;
	}

	/**
	 * Returns false as soon as the subject contains any one of the fourteen listed characters, and
	 * true otherwise, including for an empty string.
	 */
	public boolean isForbiddenChar(String p_Subject){


		if (p_Subject.indexOf("[")!=-1) return false;
		if (p_Subject.indexOf("^")!=-1) return false;
		if (p_Subject.indexOf("<")!=-1) return false;
		if (p_Subject.indexOf(">")!=-1) return false;
		if (p_Subject.indexOf("'")!=-1) return false;
		if (p_Subject.indexOf("\"")!=-1) return false;
		if (p_Subject.indexOf("%")!=-1) return false;
		if (p_Subject.indexOf(";")!=-1) return false;
		if (p_Subject.indexOf("(")!=-1) return false;
		if (p_Subject.indexOf(")")!=-1) return false;
		if (p_Subject.indexOf("&")!=-1) return false;
		if (p_Subject.indexOf("*")!=-1) return false;
		if (p_Subject.indexOf(",")!=-1) return false;
		if (p_Subject.indexOf("]")!=-1) return false;

		return true;
	}

	/**
	 * A null subject throws NullPointerException at the equals call, and the same happens in every
	 * validator that delegates here.
	 */
	public Kaigocheck isAnyInput(String p_Subject, boolean p_Required, String p_Objname){

		boolean rtn = false;
		String errMsg = "";

		// Only an empty, required value fails; whitespace such as " " counts as input here.
		if (p_Subject.equals("") && p_Required == true){
			rtn = false;
			errMsg = p_Objname + "が未入力です。";
			return new Kaigocheck(rtn, errMsg);
		}

		// An empty value that is not required passes, with an empty message.
		rtn = true;
		return new Kaigocheck(rtn, errMsg);

	}

	/**
	 * Same logic as isAnyInput; only the wording of the failure message differs.
	 */
	public Kaigocheck isAnySelect(String p_Subject, boolean p_Required, String p_Objname) {

		boolean rtn = false;
		String errMsg = "";

		if (p_Subject.equals("") && p_Required == true){
			rtn = false;
			errMsg = p_Objname + "が未選択です。";
			return new Kaigocheck(rtn, errMsg);
		}

		rtn = true;
		return new Kaigocheck(rtn, errMsg);

	}

	/**
	 * p_Max and p_Min bound the parsed value inclusively, not its length.
	 */
	public Kaigocheck isValidInteger(String p_Subject, boolean p_Required, int p_Max, int p_Min, String p_Objname){

		boolean rtn = false;
		String errMsg = "";

		Kaigocheck rtncode = isAnyInput(p_Subject, p_Required, p_Objname);

		if (rtncode.getRtncode() == false){
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new Kaigocheck(rtn, errMsg);
		}

		// When the value is empty and optional, the range checks are skipped and the result is a
		// pass.
		if (!p_Subject.equals("")){

			// Accepts an optional leading minus and digits only, so "+5", " 5" and "1.0" fail
			// here; leading zeros pass, and "007" parses to 7.
			if (Pattern.matches("^[-]?[0-9]+$",p_Subject) == false){
				rtn = false;
				errMsg = p_Objname + "は整数で入力してください。";
				return new Kaigocheck(rtn, errMsg);
			}


			int wkSubject;
			// Digits that pass the regex can still overflow int, for example "99999999999"; the
			// caught exception gives the same message as a bad format.
			try {
				wkSubject = Integer.parseInt(p_Subject);
			} catch (NumberFormatException e) {
				rtn = false;
				errMsg = p_Objname + "は整数で入力してください。";
				return new Kaigocheck(rtn, errMsg);
			}

			// The message reports a digit count taken from p_Max's decimal form, so p_Max 999
			// gives 3; the comparison itself is on the value, so 1000 fails while 999 passes.
			if (wkSubject > p_Max) {
				int wklen = Integer.toString(p_Max).length();
				rtn = false;
				errMsg = p_Objname + "は" + wklen + "桁以下で入力してください。";
				return new Kaigocheck(rtn, errMsg);
			}

			// The count includes a minus sign, so p_Min -99 gives a length of 3.
			if (wkSubject < p_Min) {
				int wklen = Integer.toString(p_Min).length();
				rtn = false;
				errMsg = p_Objname + "は" + wklen + "桁以上で入力してください。";
				return new Kaigocheck(rtn, errMsg);
			}

		}

		rtn = true;
		return new Kaigocheck(rtn, errMsg);

	}

	/**
	 * p_Max and p_Min bound the whole value inclusively, and p_Dec caps the number of digits after
	 * the decimal point.
	 */
	public Kaigocheck isValidNumeric(String p_Subject, boolean p_Required,
			int p_Max, int p_Min, int p_Dec, String p_Objname) {

		boolean rtn = false;
		String errMsg = "";

		Kaigocheck rtncode = isAnyInput(p_Subject, p_Required, p_Objname);

		if (rtncode.getRtncode() == false){
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new Kaigocheck(rtn, errMsg);
		}

		if (!p_Subject.equals("")){

			// Values without a point follow the same int path as isValidInteger, including its
			// overflow handling.
			if ( p_Subject.indexOf(".") == -1 ){

				if (Pattern.matches("^[-]?[0-9]+$",p_Subject) == false){
					rtn = false;
					errMsg = p_Objname + "は半角数値で入力。";

					return new Kaigocheck(rtn, errMsg);
				}

				int wkSubject;
				try {
					wkSubject = Integer.parseInt(p_Subject);
				} catch (NumberFormatException e) {
					rtn = false;
					errMsg = p_Objname + "は半角数値で入力。";
					return new Kaigocheck(rtn, errMsg);
				}

				// Unlike isValidInteger, the message carries the bound itself rather than its
				// digit count.
				if (wkSubject > p_Max) {
					rtn = false;
					errMsg = p_Objname + "は整数部" + p_Max + "以下で入力。";
					return new Kaigocheck(rtn, errMsg);
				}

				if (wkSubject < p_Min) {
					rtn = false;
					errMsg = p_Objname + "は整数部" + p_Min + "以上で入力。";
					return new Kaigocheck(rtn, errMsg);
				}


			} else {

				// split keeps trailing empty strings, so "12." gives "" for num[1], which fails
				// the regex. ".5" gives "" for num[0], which fails the regex. "1.2.3" gives
				// three parts, and only the first two are checked.
				String[] num = p_Subject.split("\\.", -1);


				// The integer part may carry a leading minus.
				if (Pattern.matches("^[-]?[0-9]+$", num[0]) == false) {
					rtn = false;
					errMsg = p_Objname + "は半角数値で入力。";
					return new Kaigocheck(rtn, errMsg);
				}



				if (Pattern.matches("^[-]?[0-9]+$", num[1]) == false) {
					rtn = false;
					errMsg = p_Objname + "は半角数値で入力。";
					return new Kaigocheck(rtn, errMsg);
				}

				// Counts fraction digits as typed, so "1.50" with p_Dec 1 fails even though it
				// equals 1.5.
				if (num[1].length() > p_Dec) {
					rtn = false;
					errMsg = p_Objname + "は数値で小数点以下" + p_Dec + "桁以内で入力。";
					return new Kaigocheck(rtn, errMsg);
				}


				// Parsing the full string rejects shapes the part checks let through, such as
				// "1.2.3" or "-1.-5", by raising NumberFormatException.
				double wkSubject;
				try {
					wkSubject = Double.parseDouble(p_Subject);
				} catch (NumberFormatException e) {
					rtn = false;
					errMsg = p_Objname + "は半角数値で入力。";
					return new Kaigocheck(rtn, errMsg);
				}

				// The comparison is on the double value, so with p_Max 10 the value "10.5" fails
				// and "10.0" passes.
				if (wkSubject > p_Max) {
					rtn = false;
					errMsg = p_Objname + "は整数部" + p_Max + "以下で入力。";
					return new Kaigocheck(rtn, errMsg);
				}

				if (wkSubject < p_Min) {
					rtn = false;
					errMsg = p_Objname + "は整数部" + p_Min + "以上で入力。";
					return new Kaigocheck(rtn, errMsg);
				}


			}


		}

		rtn = true;
		return new Kaigocheck(rtn, errMsg);

	}

	/**
	 * p_Len is an inclusive maximum character count.
	 */
	public Kaigocheck isValidAlphaNumeric(String p_Subject ,boolean p_Required, int p_Len, String p_Objname) {

		boolean rtn = false;
		String errMsg = "";

		Kaigocheck rtncode = isAnyInput(p_Subject, p_Required, p_Objname);

		if (rtncode.getRtncode() == false) {
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new Kaigocheck(rtn, errMsg);
		}

		if (!p_Subject.equals("")) {

			// ASCII letters and digits only; full-width digits or letters fail.
			if (Pattern.matches("^[A-Za-z0-9]+$",p_Subject) == false){
				rtn = false;
				errMsg = p_Objname + "は半角英数字で入力してください。";
				return new Kaigocheck(rtn, errMsg);
			}

			// The pattern check runs first, so the length limit is reached only for well-formed
			// values.
			int wkLen = p_Subject.length();

			if (wkLen > p_Len) {;
				rtn = false;
				errMsg = p_Objname + "は" + p_Len + "桁以下で入力してください。";
				return new Kaigocheck(rtn, errMsg);
			}

		}

		rtn = true;
		return new Kaigocheck(rtn, errMsg);

	}

	/**
	 * Unlike isValidInteger, the value is never parsed, so it can be any length up to p_Len with
	 * no int overflow.
	 */
	public Kaigocheck isNumeric(String p_Subject, boolean p_Required, int p_Len, String p_Objname) {

		boolean rtn = false;
		String errMsg = "";

		Kaigocheck rtncode = isAnyInput(p_Subject, p_Required, p_Objname);

		if (rtncode.getRtncode() == false) {
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new Kaigocheck(rtn, errMsg);
		}

		if (!p_Subject.equals("")) {

			// Unsigned digits only; "-1" fails here.
			if (Pattern.matches("^[0-9]+$",p_Subject) == false){
				rtn = false;
				errMsg = p_Objname + "は半角数字で入力してください。";
				return new Kaigocheck(rtn, errMsg);
			}

			int wkLen = p_Subject.length();

			if (wkLen > p_Len) {;
				rtn = false;
				errMsg = p_Objname + "は" + p_Len + "桁以下で入力してください。";
				return new Kaigocheck(rtn, errMsg);
			}

		}

		rtn = true;
		return new Kaigocheck(rtn, errMsg);

	}


	/**
	 * p_Len limits the count of half-width kana characters.
	 */
	public Kaigocheck isValidHFkana(String p_Subject, boolean p_Required, int p_Len, String p_Objname) {

		boolean rtn = false;
		String errMsg = "";

		Kaigocheck rtncode = isAnyInput(p_Subject, p_Required, p_Objname);

		if (rtncode.getRtncode() == false) {
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new Kaigocheck(rtn, errMsg);
		}

		if (!p_Subject.equals("")) {

			// The class spans the half-width katakana block, U+FF61 to U+FF9F, which covers the
			// half-width voicing marks.
			if (Pattern.matches("^[｡-ﾟ+]+$",p_Subject) == false){
				rtn = false;
				errMsg = p_Objname + "は半角カタカナで入力してください。";
				return new Kaigocheck(rtn, errMsg);
			}

			int wkLen = p_Subject.length();

			if (wkLen > p_Len) {;
				rtn = false;
				errMsg = p_Objname + "は" + p_Len + "桁以下で入力してください。";
				return new Kaigocheck(rtn, errMsg);
			}

		}

		rtn = true;
		return new Kaigocheck(rtn, errMsg);

	}



	/**
	 * Free text that may contain line breaks.
	 */
	public Kaigocheck isValidChar(String p_Subject, boolean p_Required, int p_Len, String p_Objname){

		boolean rtn = false;
		String errMsg = "";

		Kaigocheck rtncode = isAnyInput(p_Subject, p_Required, p_Objname);

		if (rtncode.getRtncode() == false){
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new Kaigocheck(rtn, errMsg);
		}

		if (!p_Subject.equals("")){

			// Removes only the platform's own separator, so on a system using "\r\n" a lone "\n"
			// is left in place.
			String br = System.getProperty("line.separator");
			String strVar = p_Subject.replace(br,"");

			// Catches required values made only of line breaks, which isAnyInput treats as input.
			if ((strVar.length() == 0) && (p_Required == true)){

				rtn = false;
				errMsg = p_Objname + "が未入力です。";
				return new Kaigocheck(rtn, errMsg);

			}

			// Length is taken from the original text, so line separators count toward p_Len.
			int wkLen = p_Subject.length();

			if (wkLen > p_Len) {
				rtn = false;
				errMsg = p_Objname + "は" + p_Len + "桁以下で入力してください。";
				return new Kaigocheck(rtn, errMsg);
			}


			// Runs after the length check, so an over-long value gets the length message even if
			// it also holds forbidden characters.
			if (isForbiddenChar(p_Subject) == false) {
				rtn = false;
				errMsg = p_Objname + "に特殊記号が入力されています。";
				return new Kaigocheck(rtn, errMsg);
			}

		}

		rtn = true;
		return new Kaigocheck(rtn, errMsg);


	}


	/**
	 * Pattern, length and forbidden-character checks run in that order, and the first failure
	 * wins.
	 */
	public Kaigocheck isValidCharHF(String p_Subject, boolean p_Required, int p_Len, String p_Objname){

		boolean rtn = false;
		String errMsg = "";

		Kaigocheck rtncode = isAnyInput(p_Subject, p_Required, p_Objname);

		if (rtncode.getRtncode() == false){
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new Kaigocheck(rtn, errMsg);
		}

		if (!p_Subject.equals("")){

			// Accepts printable ASCII from space through tilde plus half-width katakana, so tabs,
			// line breaks and full-width characters fail.
			if (Pattern.matches("^[ -~｡-ﾟ]+$",p_Subject) == false){
				rtn = false;
				errMsg = p_Objname + "は半角で入力してください。";
				return new Kaigocheck(rtn, errMsg);
			}

			int wkLen = p_Subject.length();

			if (wkLen > p_Len) {
				rtn = false;
				errMsg = p_Objname + "は" + p_Len + "桁以下で入力してください。";
				return new Kaigocheck(rtn, errMsg);
			}


			if (isForbiddenChar(p_Subject) == false) {
				rtn = false;
				errMsg = p_Objname + "に特殊記号が入力されています。";
				return new Kaigocheck(rtn, errMsg);
			}

		}

		rtn = true;
		return new Kaigocheck(rtn, errMsg);


	}

	/**
	 * p_Len counts characters after spaces are stripped.
	 */
	public Kaigocheck isValidCharFW(String p_Subject, boolean p_Required, int p_Len, String p_Objname){

		boolean rtn = false;
		String errMsg = "";

		// trim removes every half-width and ideographic space, not only those at the ends, so "山
		// 田" becomes "山田" and a value of only spaces becomes empty before the required check.
		p_Subject = trim(p_Subject);

		Kaigocheck rtncode = isAnyInput(p_Subject, p_Required, p_Objname);

		if (rtncode.getRtncode() == false){
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new Kaigocheck(rtn, errMsg);
		}

		if (!p_Subject.equals("")){

			// Rejects any printable ASCII or half-width katakana character, so mixing in a single
			// half-width digit fails the whole value.
			if (Pattern.matches("^[^ -~｡-ﾟ]+$",p_Subject) == false){
				rtn = false;
				errMsg = p_Objname + "は全角で入力してください。";
				return new Kaigocheck(rtn, errMsg);
			}

			int wkLen = p_Subject.length();

			if (wkLen > p_Len) {
				rtn = false;
				errMsg = p_Objname + "は" + p_Len + "桁以下で入力してください。";
				return new Kaigocheck(rtn, errMsg);
			}


			if (isForbiddenChar(p_Subject) == false) {
				rtn = false;
				errMsg = p_Objname + "に特殊記号が入力されています。";
				return new Kaigocheck(rtn, errMsg);
			}

		}

		rtn = true;
		return new Kaigocheck(rtn, errMsg);

	}

	/**
	 * The value is trimmed of all spaces first, exactly as in isValidCharFW.
	 */
	public Kaigocheck isValidCharFWKana(String p_Subject, boolean p_Required, int p_Len, String p_Objname){

		boolean rtn = false;
		String errMsg = "";

		p_Subject = trim(p_Subject);

		Kaigocheck rtncode = isAnyInput(p_Subject, p_Required, p_Objname);

		if (rtncode.getRtncode() == false){
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new Kaigocheck(rtn, errMsg);
		}

		if (!p_Subject.equals("")){

			// The range ァ through ヶ does not include the long vowel mark ー, so it is listed
			// separately.
			if (Pattern.matches("^[ァ-ヶー]+$",p_Subject) == false){
				rtn = false;
				errMsg = p_Objname + "は全角カタカナで入力してください。";
				return new Kaigocheck(rtn, errMsg);
			}

			// Reached only for pure katakana, which cannot include any forbidden character, so the
			// later forbidden-character check never fails here.
			int wkLen = p_Subject.length();

			if (wkLen > p_Len) {
				rtn = false;
				errMsg = p_Objname + "は" + p_Len + "桁以下で入力してください。";
				return new Kaigocheck(rtn, errMsg);
			}


			if (isForbiddenChar(p_Subject) == false) {
				rtn = false;
				errMsg = p_Objname + "に特殊記号が入力されています。";
				return new Kaigocheck(rtn, errMsg);
			}

		}

		rtn = true;
		return new Kaigocheck(rtn, errMsg);

	}

	/**
	 * No length parameter; the pattern fixes the length.
	 */
	public Kaigocheck isValidZip(String p_Subject, boolean p_Required, String p_Objname){

		boolean rtn = false;
		String errMsg = "";

		Kaigocheck rtncode = isAnyInput(p_Subject, p_Required, p_Objname);

		if (rtncode.getRtncode() == false){
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new Kaigocheck(rtn, errMsg);
		}

		if (!p_Subject.equals("")){

			// Requires exactly three digits, a hyphen and four digits, for example "123-4567";
			// "1234567" fails.
			if (Pattern.matches("^[0-9]{3}-[0-9]{4}+$",p_Subject) == false){
				rtn = false;
				errMsg = p_Objname + "の形式で入力してください。";
				return new Kaigocheck(rtn, errMsg);
			}

		}

		rtn = true;
		return new Kaigocheck(rtn, errMsg);

	}

	/**
	 * Each group must be digits; hyphens are mandatory.
	 */
	public Kaigocheck isValidTel(String p_Subject, boolean p_Required, String p_Objname){

		boolean rtn = false;
		String errMsg = "";

		Kaigocheck rtncode = isAnyInput(p_Subject, p_Required, p_Objname);

		if (rtncode.getRtncode() == false){
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new Kaigocheck(rtn, errMsg);
		}

		if (!p_Subject.equals("")){

			// Two groups of one to four digits and a final group of exactly four, all joined by
			// hyphens; "03-1234-5678" passes and "0312345678" fails.
			if (Pattern.matches("^[0-9]{1,4}-[0-9]{1,4}-[0-9]{4}+$",p_Subject) == false){
				rtn = false;
				errMsg = p_Objname + "は電話番号の形式で入力してください。";
				return new Kaigocheck(rtn, errMsg);
			}
		}

		rtn = true;
		return new Kaigocheck(rtn, errMsg);

	}

	/**
	 * The whole string must match, since Pattern.matches anchors both ends.
	 */
	public Kaigocheck isValidMail(String p_Subject, boolean p_Required, String p_Objname){

		boolean rtn = false;
		String errMsg = "";

		Kaigocheck rtncode = isAnyInput(p_Subject, p_Required, p_Objname);

		if (rtncode.getRtncode() == false){
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new Kaigocheck(rtn, errMsg);
		}

		if (!p_Subject.equals("")){

			// The "(.*)" before "@" lets any characters follow the first dot-separated local
			// segments, while the domain must begin with a letter or digit and hold at least one
			// dot.
			if (Pattern.matches("^[a-zA-Z0-9!#$%&'_`/=~\\*\\+\\-\\?\\^\\{\\|\\}]+(\\.[a-zA-Z0-9!#$%&'_`/=~\\*\\+\\-\\?\\^\\{\\|\\}]+)*+(.*)@[a-zA-Z0-9][a-zA-Z0-9\\-]*(\\.[a-zA-Z0-9\\-]+)+$",p_Subject) == false) {
				rtn = false;
				errMsg = p_Objname + "はメールアドレスの形式で入力してください。";
				return new Kaigocheck(rtn, errMsg);
			}

		}

		rtn = true;
		return new Kaigocheck(rtn, errMsg);

	}

	/**
	 * The check shares its failure message with isValidMail.
	 */
	public Kaigocheck isValidUrl(String p_Subject, boolean p_Required, String p_Objname){

		boolean rtn = false;
		String errMsg = "";

		Kaigocheck rtncode = isAnyInput(p_Subject, p_Required, p_Objname);

		if (rtncode.getRtncode() == false){
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new Kaigocheck(rtn, errMsg);
		}

		if (!p_Subject.equals("")){

			if (Pattern.matches("^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$",p_Subject) == false){
				rtn = false;
				errMsg = p_Objname + "はメールアドレスの形式で入力してください。";
				return new Kaigocheck(rtn, errMsg);
			}

		}

		rtn = true;
		return new Kaigocheck(rtn, errMsg);

	}

	/**
	 * The check shares its failure message with isValidMail.
	 */
	public Kaigocheck isValidSmtp(String p_Subject, boolean p_Required, String p_Objname){
		boolean rtn = false;
		String errMsg = "";

		Kaigocheck rtncode = isAnyInput(p_Subject, p_Required, p_Objname);

		if (rtncode.getRtncode() == false){
			rtn = rtncode.getRtncode();
			errMsg = rtncode.getErrmsg();
			return new Kaigocheck(rtn, errMsg);
		}

		if (!p_Subject.equals("")){

			// Letters, digits and dots only, so a host such as "smtp.example.com" passes while a
			// hyphen or a colon fails.
			if (Pattern.matches("^[A-Za-z0-9.]+$",p_Subject) == false){
				rtn = false;
				errMsg = p_Objname + "はメールアドレスの形式で入力してください。";
				return new Kaigocheck(rtn, errMsg);
			}

		}

		rtn = true;
		return new Kaigocheck(rtn, errMsg);

	}


	/**
	 * Returns null or an empty string unchanged, and otherwise a copy with every half-width space
	 * and ideographic space removed wherever it appears.
	 */
	public static String trim( String value ) {
	    if(value == null || value.length() == 0)
	        return value;
	    else {
	        String val;
	        int len = value.length();
	        String rtnval="";
	        // Works one UTF-16 unit at a time; both space forms are single units, so surrogate
	        // pairs survive intact.
	        for ( int i = 0 ; i < len ; i++ ) {
	            val = value.substring(i,i + 1 );
	            if(!val.equals(" ") && !val.equals("　"))
	            	rtnval +=  val;
	        }
	        return rtnval;
	    }
	}


}
