/*
 * Helpers for building PDFs with Apache PDFBox. One appends a page of a given size, two compute
 * the x coordinate that centres or right-aligns a string in a font, and one protects a document
 * with a caller-supplied owner password and a freshly generated user password. Sizes and positions
 * are in PDF points.
 */
package subroutine;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDFont;

public class SetPDFBox {

    public PDPage addNewPage(PDDocument p_doc , float p_width , float p_hight ) {

        PDRectangle pageSize = new PDRectangle(p_width , p_hight);
        // The page is added to the document before it is returned, so callers only draw on it.
        PDPage      page     = new PDPage(pageSize);
        p_doc.addPage(page);

        return page;
    }

    public float getCenterPos(String p_prtstr , PDFont p_font , int p_fontsize , float p_cpos) {

    	float cPos = p_cpos;
    	float strWidth = 0;
    	float strPos = 0;

		try {
	    	// Glyph widths come in thousandths of the font size. Text 2000 units wide at size 10
	    	// is 20 points, so centred on 100 it starts at 90.
	    	strWidth = p_font.getStringWidth(p_prtstr) / 1000 * p_fontsize;

	    	strPos = cPos - (strWidth / 2);

		} catch (IOException e) {
			e.printStackTrace();
		}
    	// If measuring fails the position stays 0, i.e. the left edge.
    	return strPos;
    }

    public float getRightPos(String p_prtstr , PDFont p_font , int p_fontsize , float p_epos) {

    	float strWidth = 0;
    	float strPos = 0;

		try {
	    	strWidth = p_font.getStringWidth(p_prtstr) / 1000 * p_fontsize;
			// The string ends at p_epos: 20 points wide ending at 300 starts at 280.
			strPos = p_epos - strWidth;

		} catch (IOException e) {
			e.printStackTrace();
		}

		return strPos;
    }

    // ランダムなユーザーパスワードで文書を保護し、そのパスワードを返す
    public String setSequre(PDDocument p_doc , String p_ownpass) throws IOException {

    	String pass = "";

        // 62 letters and digits, drawn with SecureRandom for 10 characters, giving 62^10 possible
        // passwords.
        StringBuilder passwordcase = new StringBuilder("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789");
        StringBuilder password = new StringBuilder();
        Random rand = new SecureRandom();
		final int passlength = 10; // 生成するパスワード文字列の長さ

		for (int i = 0; i < passlength; i++) {
			int num = rand.nextInt(passwordcase.length());
			password.append(passwordcase.charAt(num));
		}

		pass = password.toString();

        AccessPermission ap = new AccessPermission();

        // disable document assembly,
        ap.setCanAssembleDocument(false);
        // disable extraction of content,
        ap.setCanExtractContent(false);
        // disable extraction for accessibility,
        ap.setCanExtractForAccessibility(false);
        // disable filling in the form,
        ap.setCanFillInForm(false);
        // disable modification of the document,
        ap.setCanModify(false);
        // disable annotation modification,
        ap.setCanModifyAnnotations(false);
        // enable printing,
        ap.setCanPrint(true);

		// The owner password grants full rights. The generated user password opens the document
		// with only the permissions above, printing being the only one enabled, using 128-bit keys
		// once the document is saved.
		StandardProtectionPolicy spp = new StandardProtectionPolicy(p_ownpass , pass , ap);
		// 暗号化キー長を指定
		spp.setEncryptionKeyLength(128);

		// 上記までに設定した内容でセキュリティ保護を実行
		p_doc.protect(spp);

		return pass;

    }
}
