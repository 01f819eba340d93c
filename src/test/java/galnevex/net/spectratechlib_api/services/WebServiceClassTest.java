/*
 * Posts a card transaction and a reconciliation through WebServiceClass's static methods against a
 * local MposWebService stub, which is started before each test and stopped after it. The test
 * checks that each parsed reply carries "OK". It then checks that the stub recorded each buffer
 * under its endpoint on the reporting host, and that the service host got no transaction. Finally
 * it scans the Robolectric log to confirm the customer's details and signature never appear there.
 */
package galnevex.net.spectratechlib_api.services;

import galnevex.net.spectratechlib_api.dtos.CardTransactionDetails;
import galnevex.net.spectratechlib_api.dtos.ReconciliationDto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubs.MposWebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubs.MposWebService.REPORTING_HOST;
import static stubs.MposWebService.SERVICE_HOST;

/** The reporting-service posts get the reporting host's JSON answer. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceClassTest {
    /**
     * A fresh stub per test, so recorded bodies from one test cannot show up in another.
     */
    private MposWebService service;

    @Before
    public void startService() throws Exception {
        service = MposWebService.start();
    }

    @After
    public void stopService() {
        service.stop();
    }

    @Test
    public void transactionAndReconciliationReachTheReportingHost() throws Exception {
        CardTransactionDetails card = new CardTransactionDetails();
        // The same buffer text is checked later at the host, which proves the field travels
        // unchanged.
        card.setTransactionPingBuffer("TXN|60010001|75.50|R1");
        card.setCustomerDetails("0501234567");
        card.setCustomerSignature("signature-bytes");
        ReconciliationDto recon = new ReconciliationDto();
        recon.setReconciliationSendBuffer("RECON|60010001|1|75.50|R1");

        // Each post returns the host's JSON reply; the stub answers "OK" in this field for both
        // endpoints.
        assertEquals("OK", WebServiceClass.postTransactionDetails(card).getString("GEIDEAMPOS"));
        assertEquals("OK", WebServiceClass.postRecoTransaction(recon).getString("GEIDEAMPOS"));

        // accepted(host, endpoint) lists the bodies the stub received in order; entry 0 is this
        // test's post.
        assertEquals("TXN|60010001|75.50|R1",
                service.accepted(REPORTING_HOST, "mPos_Trx_JSON_TEST1").get(0).get("TXN_PING_BUFFER"));
        assertEquals("RECON|60010001|1|75.50|R1",
                service.accepted(REPORTING_HOST, "mPos_Trx_JSON_Recon").get(0).get("RECON_BUFFER"));
        // The same endpoint on the service host stayed empty, so the transaction went to the
        // reporting host only.
        assertTrue(service.accepted(SERVICE_HOST, "mPos_Trx_JSON_TEST1").isEmpty());
        // the customer's contact details and signature went to the host, not to the device log
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            assertFalse(item.msg, item.msg.contains("0501234567") || item.msg.contains("signature-bytes"));
    }
}
