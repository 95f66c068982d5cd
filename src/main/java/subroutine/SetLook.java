/*
 * Switches Swing to the system look and feel for "0" or to the cross-platform one otherwise; a
 * failure is written to the log with the OS name, never thrown.
 */
package subroutine;

import javax.swing.UIManager;

/**
 * LOOK＆FEELの設定："0" はＯＳの外観、それ以外はJava標準（クロスプラットフォーム）の外観。
 */
public class SetLook {

	public void setLook(String p_lookFeel, String p_osName) {
		try {
			if ("0".equals(p_lookFeel)) {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} else {
				UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			}
		} catch (Exception e) {
			new LogWrite().logWrite(CommonArea.log_path, "SetLook=" + p_osName + " " + e.getMessage());
		}
	}
}
