/*
 * Builds a timestamped PDF path and makes its folder, without creating the file itself; the name
 * is title, year-month and the current time to the second.
 */
package subroutine;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * PDFファイル名の作成：CommonArea.pdf_path の下に「表題_年月_作成日時.pdf」のパスを返す。
 */
public class SetPdf {

	// p_folder	：PDFフォルダ名（CommonArea.pdf_pathが未設定のときに作業フォルダの下で使う）
	// p_title	：表題（PrintViewはこの表題を含むファイルを一覧する）
	// p_yy		：年
	// p_mm		：月
	public String createPdf(String p_folder, String p_title, int p_yy, int p_mm) {
		String wrkpath = CommonArea.pdf_path;
		if (wrkpath == null) {
			wrkpath = CommonArea.user_path + "/" + p_folder;
		}
		new File(wrkpath).mkdirs();
		String wrktime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		// %04d%02d pads year and month, so month 5 becomes 05 after the four-digit year.
		return wrkpath + "/" + p_title + "_" + String.format("%04d%02d", p_yy, p_mm) + "_" + wrktime + ".pdf";
	}
}
