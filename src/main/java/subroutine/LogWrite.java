/*
 * Appends timestamped lines to a per-day UTF-8 log file; the exception form builds one line from
 * program, message, first stack frame, exception class and text, and passes it to the plain form
 * with CommonArea.log_path.
 */
package subroutine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ログ書き込み：指定フォルダの日付別ログファイル（yyyyMMdd.log）に日時付きの一行を追記する。
 */
public class LogWrite {

	// ログの書き込み
	// p_folder	：ログフォルダのパス
	// p_line	：書き込む内容
	public void logWrite(String p_folder, String p_line) {
		Date now = new Date();
		// Both formats share one Date, so a line written at midnight lands in the file named for
		// its own date.
		String wrkname = new SimpleDateFormat("yyyyMMdd").format(now) + ".log";
		String wrktime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(now);
		// フォルダが未設定の場合は作業フォルダのfolderLOGに書き込む
		String wrkfolder = p_folder;
		if (wrkfolder == null) {
			wrkfolder = CommonArea.user_path + "/" + CommonArea.log_name;
		}
		new File(wrkfolder).mkdirs();
		try (PrintWriter out = new PrintWriter(new OutputStreamWriter(
				new FileOutputStream(new File(wrkfolder, wrkname), true), StandardCharsets.UTF_8))) {
			out.println(wrktime + " " + p_line);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 例外のログ書き込み（プログラム名、メッセージ、発生行、例外クラス、例外メッセージ、付加情報）
	public void logWrite(String p_Program, String p_msg, StackTraceElement[] p_stack,
			String p_class, String p_exmsg, String p_info) {
		String wrkline = p_Program + "=" + p_msg;
		if (p_stack != null && p_stack.length > 0) {
			wrkline += " " + p_stack[0].getClassName() + ":" + p_stack[0].getLineNumber();
		}
		wrkline += " " + p_class + ": " + p_exmsg + " " + p_info;
		logWrite(CommonArea.log_path, wrkline);
	}
}
