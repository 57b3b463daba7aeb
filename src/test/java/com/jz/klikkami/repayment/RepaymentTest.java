package com.jz.klikkami.repayment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;
import com.jz.klikkami.R;
import com.jz.klikkami.TestSupport;
import com.jz.klikkami.amortizationloan.AmortizationRepaymentHelp;
import com.jz.klikkami.amortizationloan.PdfActivity;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RepaymentTest {
    static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestSupport.server();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void helpSectionsOpenOneAtATime() {
        AmortizationRepaymentHelp help = start(AmortizationRepaymentHelp.class, null);
        ExpandableLayout bank = help.findViewById(R.id.bank_trf_expandable), bca = help.findViewById(R.id.expandable_bca),
                bni = help.findViewById(R.id.expandable_bni), store = help.findViewById(R.id.expandable_alfamart);
        help.findViewById(R.id.tv_repayment_help_banktrf).performClick();
        help.findViewById(R.id.tv_repayment_help_bcatrf).performClick();
        help.findViewById(R.id.tv_repayment_help_bnitrf).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(bank.isExpanded() && bni.isExpanded() && !bca.isExpanded());
        help.findViewById(R.id.tv_repayment_help_minimarket).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(store.isExpanded() && !bank.isExpanded() && !bni.isExpanded());
        assertEquals(View.GONE, bank.getVisibility());
        assertTrue(store.getHeight() > 0);
    }

    @Test
    public void pdfShowsEveryPage() {
        String pdf = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
                + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 /MediaBox [0 0 595 842] >> endobj\n"
                + "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n4 0 obj << /Type /Page /Parent 2 0 R >> endobj\n%%EOF\n";
        server.pages("/doc/", (path, query, type) -> {
            type.setLength(0);
            type.append("application/pdf");
            return pdf.getBytes(StandardCharsets.ISO_8859_1);
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PdfActivity.loadPdf(host, System.getProperty("klikkami.server") + "/doc/contract.pdf");
        Intent next = shadowOf(host).getNextStartedActivity();
        PDFView view = start(PdfActivity.class, next).findViewById(R.id.pdf);
        TestSupport.waitUntil(() -> view.getPageCount() == 2);
    }
}
