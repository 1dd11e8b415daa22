package pl.com.galnolix.cardpayment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Path;
import java.time.LocalDateTime;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import pl.com.galnolix.cardpayment.TCardPaymentDailyReportData.TReportTransaction;
import unnamed.TransactionField;

class TCardPaymentDailyReportDataTest {

    @TempDir
    Path dir;

    private Element save(TCardPaymentDailyReportData report) throws Exception {
        File file = dir.resolve("raport.xml").toFile();
        report.saveXML(file);
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
    }

    @Test
    void savesHeaderAndTransactionsAsXml() throws Exception {
        TCardPaymentDailyReportData report = new TCardPaymentDailyReportData(null);
        report.setDate(LocalDateTime.of(2024, 5, 6, 21, 30));
        report.setMID("M1");
        report.setTID("T<&>");
        report.setReceiptBegin("7");
        report.setReceiptEnd("8");
        report.addTransaction(new TReportTransaction(7, "tt01_Purchase", "****1234", TransactionField.parse("12.5")));
        report.addTransaction(new TReportTransaction(8, "tt03_Cashback", "****5678", TransactionField.valueOf(3)));

        Element root = save(report);
        assertEquals("2024-05-06T21:30", root.getAttribute("date"));
        assertEquals("T<&>", root.getAttribute("tid"));
        assertEquals("8", root.getAttribute("receiptEnd"));
        Element first = (Element) root.getElementsByTagName("transaction").item(0);
        assertEquals("****1234", first.getAttribute("account"));
        assertEquals("12.50", first.getAttribute("amount"));
        assertEquals(2, root.getElementsByTagName("transaction").getLength());
        assertEquals(2, report.getAsPrintableData().getTransactions().size());
    }

    @Test
    void emptyReportLeavesUnsetFieldsOut() throws Exception {
        TCardPaymentDailyReportData report = new TCardPaymentDailyReportData(null);
        report.setDate(LocalDateTime.of(2024, 5, 6, 21, 30));
        Element root = save(report);
        assertFalse(root.hasAttribute("mid"));
        assertEquals(0, root.getElementsByTagName("transaction").getLength());
        assertEquals(0, report.getAsPrintableData().getTransactions().size());
    }
}
