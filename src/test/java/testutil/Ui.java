/*
 * Rebuilds the work folders and SQLite database from the classpath schema.sql, launches the menu
 * frame, and then opens screens and drives their components. Every component read or change goes
 * through the Swing event thread: by invokeAndWait, or, for actions that may open a modal dialog,
 * by invokeLater followed by idle or a waitFor poll. The waiting helpers poll every 50 ms for up
 * to 15 seconds and fail with the titles of the showing windows. The database helpers open a new
 * JDBC connection to DB on each call.
 */
package testutil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import renlanex.Kaigomenu;

/**
 * テスト用：作業フォルダとデータベースを schema.sql から作り、メニューから画面を開いて部品を操作する。
 * 各テストクラスは新しいJVMで動く（pom.xml の surefire 設定）。
 */
public final class Ui {

	/**
	 * Everything lives under the working directory of the test JVM.
	 */
	public static final Path WORK = Path.of(System.getProperty("user.dir"));
	public static final Path DB = WORK.resolve("folderDB/careschedule.sqlite");
	private static final String[] FOLDERS = { "folderDB", "folderSAVE", "folderPDF", "folderEXCEL", "folderLOG", "folderCSV", "fonts" };
	private static final Path FONT = Path.of("/usr/share/fonts/opentype/ipafont-gothic/ipag.ttf");

	private Ui() {
	}

	/** 新しいデータベースで作業フォルダを用意し、メニューを起動する（試用期間は Kaigomenu が設定する） */
	public static void start() throws Exception {
		for (String f : FOLDERS) {
			Files.createDirectories(WORK.resolve(f));
		}
		Path font = WORK.resolve("fonts/NotoSansMonoCJKjp-VF.ttf");
		// The font is copied only when the target is absent and the source exists. Otherwise start
		// continues without it.
		if (!Files.exists(font) && Files.exists(FONT)) {
			Files.copy(FONT, font, StandardCopyOption.REPLACE_EXISTING);
		}
		// Deleting the file first means no rows from an earlier run remain.
		Files.deleteIfExists(DB);
		String schema = new String(Files.readAllBytes(Path.of(Ui.class.getResource("/schema.sql").toURI())), StandardCharsets.UTF_8);
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + DB); Statement st = c.createStatement()) {
			// Splits at a semicolon followed by whitespace that ends in a newline. A chunk made
			// only of blanks or -- comment lines, such as the tail after the last semicolon, is
			// skipped, while comments inside a statement are sent as they are.
			for (String sql : schema.split(";\\s*\\n")) {
				if (!sql.replaceAll("(?m)^--.*$", "").isBlank()) {
					st.executeUpdate(sql);
				}
			}
		}
		// main runs on the event thread, and the wait below ends once the static frame is set and
		// visible.
		SwingUtilities.invokeLater(() -> Kaigomenu.main(new String[0]));
		waitFor(() -> Kaigomenu.frame != null && Kaigomenu.frame.isShowing());
	}

	/** メニューの葉を選んで画面を開き、開いた画面を返す */
	public static JDialog open(String leaf) throws Exception {
		JTree tree = find(Kaigomenu.frame, JTree.class, t -> true);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		TreePath path = null;
		// Walks the whole tree depth first. If several leaves carry the same text, the last one
		// visited is used.
		for (Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (n.isLeaf() && leaf.equals(n.getUserObject())) {
				path = new TreePath(n.getPath());
			}
		}
		if (path == null) {
			throw new AssertionError("no menu leaf " + leaf);
		}
		TreePath p = path;
		// Selecting the leaf opens the screen, possibly modally, so it goes through waitNewDialog
		// rather than running on this thread.
		return waitNewDialog(() -> tree.setSelectionPath(p));
	}

	/** action を EDT で起こし（モーダルで止まってよい）、新しく表示されたダイアログを返す */
	public static JDialog waitNewDialog(Runnable action) throws Exception {
		// The snapshot of showing windows keeps an already open dialog from being taken for the
		// new one.
		List<Window> before = new ArrayList<>();
		for (Window w : Window.getWindows()) {
			if (w.isShowing()) {
				before.add(w);
			}
		}
		// invokeLater lets the action block in a modal loop, and waitFor's invokeAndWait calls
		// still run inside that loop.
		SwingUtilities.invokeLater(action);
		AtomicReference<JDialog> found = new AtomicReference<>();
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && !before.contains(w)) {
					found.set((JDialog) w);
					return true;
				}
			}
			return false;
		});
		// idle gives the new dialog time to finish building before the caller searches it.
		idle();
		return found.get();
	}

	/** 表示中のダイアログ（題名に title を含む）を待つ */
	public static JDialog dialog(String title) throws Exception {
		AtomicReference<JDialog> found = new AtomicReference<>();
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				// Matches a substring of the title. Untitled dialogs are skipped, and the first
				// match in Window.getWindows order wins.
				if (w instanceof JDialog && w.isShowing() && ((Dialog) w).getTitle() != null
						&& ((Dialog) w).getTitle().contains(title)) {
					found.set((JDialog) w);
					return true;
				}
			}
			return false;
		});
		idle();
		return found.get();
	}

	/** 表示中のメッセージ（JOptionPane）を待ち、その文を返して button の文字のボタン（nullなら最初のボタン）を押す */
	public static String answer(String button) throws Exception {
		AtomicReference<JOptionPane> pane = new AtomicReference<>();
		AtomicReference<Window> win = new AtomicReference<>();
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog) {
					// Any showing dialog that contains a JOptionPane counts, whichever screen
					// opened it.
					JOptionPane op = findOrNull((Container) w, JOptionPane.class, x -> true);
					if (op != null) {
						pane.set(op);
						win.set(w);
						return true;
					}
				}
			}
			return false;
		});
		String msg = edt(() -> {
			Object m = pane.get().getMessage();
			// A component message is flattened with texts, and anything else goes through
			// String.valueOf.
			return m instanceof Component ? texts((Container) m) : String.valueOf(m);
		});
		JButton b = button == null ? find((Container) win.get(), JButton.class, x -> true) : button((Container) win.get(), button);
		click(b);
		// Returns only after the message window closes, so the next step sees the screen behind
		// it.
		waitFor(() -> !win.get().isShowing());
		return msg;
	}

	/** 表示中のメッセージがあるか */
	public static boolean hasMessage() throws Exception {
		// idle runs first so that a message posted by earlier events has a chance to appear.
		idle();
		return edt(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog && findOrNull((Container) w, JOptionPane.class, x -> true) != null) {
					return true;
				}
			}
			return false;
		});
	}

	// ---- 部品の検索 ----

	public static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> out = new ArrayList<>();
		collect(c, type, out);
		return out;
	}

	/**
	 * Walks depth first in getComponents order, adding each child before its descendants. The
	 * starting container itself is not included.
	 */
	private static <T extends Component> void collect(Container c, Class<T> type, List<T> out) {
		for (Component x : c.getComponents()) {
			if (type.isInstance(x)) {
				out.add(type.cast(x));
			}
			if (x instanceof Container) {
				collect((Container) x, type, out);
			}
		}
	}

	public static <T extends Component> T findOrNull(Container c, Class<T> type, Predicate<T> p) {
		for (T x : all(c, type)) {
			if (p.test(x)) {
				return x;
			}
		}
		return null;
	}

	public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> p) {
		T x = findOrNull(c, type, p);
		if (x == null) {
			// Fails the test with the container's description when nothing matches.
			throw new AssertionError("no " + type.getSimpleName() + " in " + c);
		}
		return x;
	}

	/** 文字（空白を除いて比べる）のボタン */
	public static JButton button(Container c, String text) {
		// Strips ASCII whitespace and full-width spaces on both sides, so a button text "戻 る"
		// matches "戻る".
		String t = text.replaceAll("[\\s　]", "");
		return find(c, JButton.class, b -> b.getText() != null && b.getText().replaceAll("[\\s　]", "").equals(t));
	}

	/** 画面のラベルと文字部品の文字をつないだもの */
	public static String texts(Container c) {
		StringBuilder sb = new StringBuilder();
		// Walks every component. Labels with null text are skipped, while text components always
		// add a line, even when empty.
		for (Component x : all(c, Component.class)) {
			if (x instanceof JLabel && ((JLabel) x).getText() != null) {
				sb.append(((JLabel) x).getText()).append('\n');
			}
			if (x instanceof JTextComponent) {
				sb.append(((JTextComponent) x).getText()).append('\n');
			}
		}
		return sb.toString();
	}

	// ---- 操作 ----

	/** ボタンを押す（EDTで後から。モーダルを開いてもよい） */
	public static void click(AbstractButton b) throws Exception {
		// doClick runs later on the event thread, so a modal dialog it opens does not block the
		// test thread.
		SwingUtilities.invokeLater(b::doClick);
		idle();
	}

	/** 文字を入れる */
	public static void type(JTextComponent t, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> t.setText(text));
	}

	/** 表のセルを選んでマウスの押下(MOUSE_PRESSED)とクリック(MOUSE_CLICKED)を起こす（モーダルを開いてもよい） */
	public static void clickCell(JTable t, int row, int col, int count) throws Exception {
		SwingUtilities.invokeLater(() -> {
			// Selects the cell first, then sends pressed, released and clicked events at the cell
			// centre with the same click count. A count of 2 looks like a double click to
			// listeners that read getClickCount.
			t.changeSelection(row, col, false, false);
			Rectangle r = t.getCellRect(row, col, true);
			int x = r.x + r.width / 2;
			int y = r.y + r.height / 2;
			long now = System.currentTimeMillis();
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, now, 0, x, y, count, false, MouseEvent.BUTTON1));
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, now, 0, x, y, count, false, MouseEvent.BUTTON1));
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, now, 0, x, y, count, false, MouseEvent.BUTTON1));
		});
		idle();
	}

	/** EDTで値を取り出す */
	public static <T> T edt(Callable<T> c) throws Exception {
		AtomicReference<T> out = new AtomicReference<>();
		AtomicReference<Exception> err = new AtomicReference<>();
		// Exceptions thrown by c on the event thread are captured and rethrown here on the calling
		// thread.
		SwingUtilities.invokeAndWait(() -> {
			try {
				out.set(c.call());
			} catch (Exception e) {
				err.set(e);
			}
		});
		if (err.get() != null) {
			throw err.get();
		}
		return out.get();
	}

	/** EDTの待ち行列が空になるまで待つ */
	public static void idle() throws Exception {
		// The first call runs everything queued so far, the pause lets those events post
		// follow-ups, and the second call runs those too.
		SwingUtilities.invokeAndWait(() -> { });
		Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> { });
	}

	public static void waitFor(Callable<Boolean> cond) throws Exception {
		// Sets a 15-second deadline, and the condition is checked on the event thread every 50 ms.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			AtomicReference<Boolean> ok = new AtomicReference<>(false);
			SwingUtilities.invokeAndWait(() -> {
				try {
					ok.set(cond.call());
				} catch (Exception e) {
					// An exception, such as one from a component not yet built, counts as not
					// ready rather than failing the test.
					ok.set(false);
				}
			});
			if (ok.get()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out; windows: " + windows());
	}

	private static String windows() {
		StringBuilder sb = new StringBuilder();
		for (Window w : Window.getWindows()) {
			if (w.isShowing()) {
				sb.append(w instanceof Dialog ? ((Dialog) w).getTitle() : w.getClass().getSimpleName()).append("; ");
			}
		}
		return sb.toString();
	}

	// ---- データベース ----

	/** SQLの結果（列名→値）の一覧 */
	public static List<Map<String, Object>> rows(String sql, Object... params) throws Exception {
		List<Map<String, Object>> out = new ArrayList<>();
		// Parameters bind to placeholders in order. Each row map keeps column order and is keyed
		// by column label, so SQL aliases become keys.
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + DB); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					Map<String, Object> row = new LinkedHashMap<>();
					for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
						row.put(rs.getMetaData().getColumnLabel(i), rs.getObject(i));
					}
					out.add(row);
				}
			}
		}
		return out;
	}

	/** SQLの結果の最初の行の最初の列（行がなければnull） */
	public static Object value(String sql, Object... params) throws Exception {
		List<Map<String, Object>> r = rows(sql, params);
		// The first entry of the LinkedHashMap is the first column.
		return r.isEmpty() ? null : r.get(0).values().iterator().next();
	}

	public static File file(String relative) {
		// Resolves against WORK, the JVM's working directory.
		return WORK.resolve(relative).toFile();
	}
}
