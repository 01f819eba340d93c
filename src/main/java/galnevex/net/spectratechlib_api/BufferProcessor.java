/*
 * Parses a payment terminal's response, given as hex text, into public static fields that the rest
 * of the program reads after the call. collectDataFrmBuffer spaces the hex into byte entries and
 * passes it to getData. getData clears its result fields, decodes an Arabic campaign message from
 * a DF 80 field, and returns early for busy and available replies. Otherwise it walks every
 * DF-tagged field and stores its value according to the tag's second byte. Tag 91 merchant data
 * goes through getMerchantDetails, which uses CharacterMappingforArabic for the Arabic parts, and
 * tag 89 goes through convertDateAndTime. Because the results are static, all instances share one
 * set, and each call replaces what an earlier call left in the fields it touches; only the request
 * and response date and time strings live on the instance.
 */
package galnevex.net.spectratechlib_api;

import android.util.Log;

import galnevex.net.spectratechlib_api.enume.TRANSACTIONMODE;

public class BufferProcessor {

    public static String MPOSResponseString="";
    public static String MPOSResponseString1 = "";
    /**
     * Results of the per-tag decoding in getData. getData sets each of these except RRN2 to ""
     * when it starts, so a tag missing from a response leaves an empty string and not the previous
     * response's value. Before the first call, all of them except CardNumber are null. Amount
     * keeps its field's raw hex digits and CardType holds a scheme name or raw hex. Every other
     * field filled from a tag holds its value bytes read as characters.
     */
    public static String CardNumber ="", Amount, TraceNumber, DateTime1, CardExpirationDate , RRN, RRN2, AuthResponse,ResponseCode,
            TerminalID,MerchantID,AdditinalAmount,ECRNumber, CardType;
    /**
     * cardSchemeLabelName takes the first entry of tag 90. getData does not clear it, so a
     * response without tag 90 leaves the previous response's label in place.
     */
    public static String formattedAmount = "", cardSchemeLabelName = "", AuthCodeHexValue = "";
    /**
     * EnglishCampaigningMsg comes from tag 7F and ArabicCampaigningMsg from a DF 80 field, and
     * ForceReconciliationHexValue keeps tag 98 as hex. MerchantINFO holds tag 91 as characters and
     * merchantInfoHexValue holds the same bytes as spaced hex. getMerchantDetails splits both into
     * the name and address fields. getData clears MerchantINFO and the address fields, but not
     * SoftwareVersion, MerchantNameEN or MerchantNameAR.
     */
    public static String EnglishCampaigningMsg = "", ArabicCampaigningMsg, ArabicCampaigningMsgHexValue, ForceReconciliationHexValue,
            MerchantINFO = "", MerchantNameAR="" , MerchantNameEN="", MerchantAddAR="", MerchantAddEN="",MerchantAdd2EN="",MerchantAdd2AR="",
            MerchantCityAR="", MerchantCityEN="", SoftwareVersion="", merchantInfoHexValue = "", mercant_add1_arab ="";
    public static boolean PrinterEnabled, MenuEnabled;
    /**
     * Holds tag 84 as characters, replaced by "Refund" or "Purchase" when its first six characters
     * read 200000 or 000000. getData clears it to "" first.
     */
    public static String TransType="";
    /**
     * ReconcilliationRequest, ReconciliationResponse and TerminalDetailsForReconciliation are set
     * to null for every response and become strings only when tags 93, 94 and 95 appear, so a
     * caller can test them for null. TransactionTypeForMPOS, from tag 30, is not reset and can
     * carry over from an earlier response.
     */
    public static String ReconcilliationRequest,ReconciliationResponse,TerminalDetailsForReconciliation,TransactionTypeForMPOS, TransactionSignature, Terminalspeed;
    public static String Transaction_Req_Date_Time_for_TXNBuffer="";
    public static String Transaction_Response_Date_Time_for_TXNBuffer="";
    /**
     * The expiry field's hex digits as received: value bytes 12 34 store "1234", next to the
     * reordered "34/12" in CardExpirationDate.
     */
    public static String CardExpirationDateForTransactionBuffer="";
    /**
     * Tag 82 read as characters. getData does not clear it, so it keeps the last value seen when a
     * response lacks the tag.
     */
    public static String cardSchemeId = "";
    public static String TerminalSerialNumber="";
    /**
     * Raw hex of the Arabic merchant name and address lines. The static getMerchantDetails stores
     * them only when the matching piece is non-empty, and getData does not clear them.
     */
    public static String MerchantNameAR_HexValue = "";
    public static String MerchantAdd1AR_HexValue = "";
    public static String MerchantAdd2AR_HexValue = "";
    public static int schemeSupported = 0;
    /**
     * MCC comes from tag 88 and Bank_ID from tag 87, both read as characters and cleared when
     * getData starts.
     */
    public static String MCC="";
    public static String Bank_ID="";
    public static String POS_Service_Code = "";
    public static String FunctionCode = "";
    public static String Message_ReasonCode="";
    public static String CustomerDetails="";
    /**
     * Instance fields, unlike the static results. convertDateAndTime fills them from tag 89 as
     * dd/MM/yyyy and HH:mm:ss. It leaves them unchanged when that value is shorter than 27
     * characters.
     */
    String requestDate = "";
    String requestTime="";
    public static String Card_Scheme = "";
    /**
     * POS_Entry_Mode, AID, TVR, TSI, CVR, AC, cryptResult and verificationMethod come from the
     * entries of tag 90, by position. getData does not clear them. When a response lacks tag 90,
     * or its tag 90 has fewer entries, the missing ones keep an earlier response's values.
     */
    public static String POS_Entry_Mode = "";
    public static String AID = "";
    public static String TVR = "";
    public static String TSI = "";
    public static String CVR = "";
    public static String ACI = "";
    public static String AC = "";
    public static String cryptResult = "";
    public static String verificationMethod = "";


    String responseDate="";
    String responseTime="";
    /**
     * Tag 89 read as characters. getData clears it, and convertDateAndTime cuts it into the
     * request and response date and time.
     */
    public static String Transaction_Sent_and_Receive_time="";
    /**
     * Tag 90 as characters, before it is split on | and # into the positional entries listed
     * above.
     */
    public static String otherInfo = "";
    public static String  terminalInformation;

    /**
     * The log tag for the Log.i calls in this class.
     */
    private static final String m_className = "ReceiptFragment";

    /**
     * Tag 97 read as characters. It is not cleared by getData, so it keeps the last QR data seen
     * when a response has none.
     */
    public static String QR_Code_Data="";

    public void getReceipt(TRANSACTIONMODE transactionMode, String buffer) {

        if (transactionMode == TRANSACTIONMODE.TRANSACTIONMODE_AMOUNT || transactionMode == TRANSACTIONMODE.TRANSACTIONMODE_AMOUNT_BATCH) {

        }
    }


    public void getReconciliationTransactionReceipt(String buffer) {

    }


    /**
     * Turns unspaced hex text into "XX " byte entries and returns getData's result for it; for
     * example, "DF0203313233" becomes "DF 02 03 31 32 33 ". The spacing means a split on "DF" can
     * only match a whole DF byte, never the second digit of one byte and the first digit of the
     * next. An odd final character is dropped. An empty buffer yields "" and, through getData,
     * "Success". A null buffer throws here, outside getData's catch.
     */
    public String collectDataFrmBuffer(String buffer) {
        // i and n bound the current two-character window. Both advance by two, so the loop stops
        // once fewer than two characters remain.
        int i = 0;
        int n = 2;
        // The static MPOSResponseString is never written by this method.
        String spacedBuffer = "";

        // split the hex string into space separated byte pairs
        while (n <= buffer.length()) {

            spacedBuffer += buffer.substring(i, n);
            spacedBuffer += " ";
            i += 2;
            n = n + 2;
        }


        return getData(spacedBuffer);
    }

    /**
     * data holds the spaced input for getData's length and DF 85 checks. It is cleared for a
     * single-byte input and before the busy and available returns.
     */
    static String data = "", data1 = "";

    public static Reconciliation[] ReconciliationParsingResult;




    /**
     * Expects the spaced form from collectDataFrmBuffer. It returns "Success" after storing every
     * recognised field, "3004|The Terminal Busy" or "3005|Terminal Available" for those replies,
     * or "Fail" when splitting on DF gives no pieces. It returns "Exception --->" plus the message
     * when an entry cannot be parsed. On an exception, fields decoded before the failing one stay
     * set and the rest of the response is skipped.
     */
    public String getData(String responseFormMPOS) {


        // One try covers the whole parse. Handlers without a try of their own rely on it to turn a
        // non-hex entry or an out-of-range index into the "Exception --->" result.
        try {

            {
                {

                    // Clearing comes before any parsing, so an early return or an exception leaves
                    // empty strings rather than the previous response's values. Fields such as
                    // cardSchemeId, QR_Code_Data, TransactionTypeForMPOS and the tag 90 entries
                    // are not in this list and carry over.
                    MerchantAdd2EN ="";
                    MerchantAddEN="";
                    MerchantAdd2AR="";
                    MerchantAddAR="";
                    TerminalSerialNumber="";


                    CardNumber = "";
                    Amount = "";
                    TraceNumber = "";
                    EnglishCampaigningMsg = "";
                    DateTime1 = "";
                    CardExpirationDate = "";
                    RRN = "";
                    AuthResponse = "";
                    ResponseCode = "";
                    TerminalID = "";
                    MerchantID = "";
                    AdditinalAmount = "";
                    ECRNumber = "";
                    Bank_ID="";
                    MCC="";
                    Transaction_Sent_and_Receive_time="";
                    otherInfo = "";
                    CardType = "";
                    TransType = "";
                    MerchantINFO = "";
                    ArabicCampaigningMsg = "";
                    ForceReconciliationHexValue = "";

                    Log.i(m_className, "*****IN GETDATA*****");
                    data = responseFormMPOS;

                    // Each piece after the first starts just after a DF byte. "DF 02 03 31 32 33 "
                    // gives the piece " 02 03 31 32 33 ", which later splits on spaces into "",
                    // the second tag byte, the length byte and the value bytes. Piece 0 is
                    // whatever came before the first DF. A DF byte inside a value also starts a
                    // new piece there.
                    String[] BuffArr = responseFormMPOS.split("DF");
                    // A separate split used only for the Arabic campaign message. Each piece runs
                    // from one DF 80 to the next DF 80 or the end, so it can take in the bytes of
                    // the fields that follow.
                    String[] BuffArrArabic= responseFormMPOS.split("DF 80");
                    Log.i(m_className, "RESPONSE BUFFER IN GETDATA " + data);
                    Log.i(m_className, "RESPONSE BUFFER IN GETDATA " + data1);
                    Log.i(m_className, "BufferARR Length " + BuffArr.length);
                    Log.i(m_className, "BufferARR Length " + BuffArrArabic.length);


                    for (int count = 0; count < BuffArrArabic.length; count++) {
                        Log.i(m_className, "BUFFAR -- " + count + "--" + BuffArrArabic[count]);
                    }

                    if (BuffArrArabic.length> 0)
                    {
                        // Piece 0 comes before the first DF 80 and holds no message, so the loop
                        // starts at 1.
                        for (int ArrCount = 1; ArrCount < BuffArrArabic.length; ArrCount++)
                        {
                            if (!BuffArrArabic[ArrCount].isEmpty())
                            {
                                // Splitting " 6C v1 v2 " on spaces gives "", then the byte right
                                // after DF 80 at index 1, then the rest from index 2. That is one
                                // position earlier than in the main loop, where index 1 is the
                                // second tag byte.
                                String[] SpaceArr = BuffArrArabic[ArrCount].split(" ");


                                // Only a piece whose byte after DF 80 reads 6C is decoded. In
                                // decimal, hex 6C is 108, which is also the number of byte entries
                                // the cut below keeps.
                                if (SpaceArr[1].contains("6C"))
                                {

                                    try {


                                        ArabicCampaigningMsg = "";
                                        ArabicCampaigningMsgHexValue ="";
                                        // Collection starts at index 2, so the 6C byte itself is
                                        // not part of the message.
                                        for (int spaceCount = 2; spaceCount < SpaceArr.length; spaceCount++)
                                        {
                                            if (SpaceArr[spaceCount] != "")
                                            {
                                                // The parsed value is not used; the parse serves as
                                                // a check. The first entry that is not hex throws
                                                // into the empty catch, which ends collection with
                                                // the bytes gathered so far.
                                                int byteValue = Integer.parseInt(SpaceArr[spaceCount], 16);

                                                ArabicCampaigningMsgHexValue = ArabicCampaigningMsgHexValue+SpaceArr[spaceCount]+" ";
                                            }
                                        }

                                    } catch (Exception ex) {

                                    }

                                    // 324 characters are 108 entries of two hex digits and a
                                    // space. A shorter hex string throws here, outside the inner
                                    // try, so getData returns its "Exception --->" result before
                                    // any tag is parsed. A longer one loses everything past the
                                    // 108th byte, including the bytes of later fields.
                                    ArabicCampaigningMsgHexValue =ArabicCampaigningMsgHexValue.substring(0,324);
                                    // Decoding happens after the cut, so CharacterMappingforArabic
                                    // sees only these 108 entries and returns them mapped in
                                    // reverse order.
                                    ArabicCampaigningMsg = CharacterMappingforArabic(ArabicCampaigningMsgHexValue);
                                    Log.i(m_className, "ArabicCampaigningMsgHexValue " + ArabicCampaigningMsgHexValue);
                                    Log.i(m_className, "ArabicCampaigningMsg " + ArabicCampaigningMsg);




                                }


                            }
                        }
                    }



                    // These are set before the busy and available checks, so those early returns
                    // also leave the three reconciliation strings null.
                    ReconcilliationRequest = null;
                    ReconciliationResponse = null;
                    TerminalDetailsForReconciliation = null;

                    // A single byte entry is three characters, such as "06 ". It is cleared from
                    // data and then parsed like any other response, with no busy or available
                    // check. Having no DF, it forms one piece and getData returns "Success".
                    if (data.length() == 3){

                        data = "";

                    }else {


                        // The busy sequence is looked for before the first DF tag only, where
                        // a field's value bytes cannot hold it. A response that has it there
                        // returns "3004" without any of its tags being parsed.
                        if(BuffArr.length > 0 && BuffArr[0].contains("00 01 06 07")){
                            data="";
                            return "3004|The Terminal Busy";
                        }


                        if (data.length() > 5) {
                            if(BuffArr.length > 0 && BuffArr[0].contains("00 01 06 07")){
                                data="";

                                return "3004|The Terminal Busy";
                            }
                            // Any DF 85 in a response longer than five characters returns the
                            // available code, even one formed by a DF value byte followed by 85.
                            // By then only the clearing and the DF 80 message pass have run.
                            if (data.contains("DF 85")) {
                                data = "";
                                return "3005|Terminal Available";
                            }





                        }


                    }





                    for (int count = 0; count < BuffArr.length; count++) {
                        Log.i(m_className, "BUFFAR -- " + count + "--" + BuffArr[count]);
                    }

                    // split drops trailing empty strings, so only text made of nothing but DF,
                    // such as "DF" or "DFDF", gives an empty array. The spaced form from
                    // collectDataFrmBuffer is either empty or ends in a space, and neither gives
                    // an empty array.
                    if(BuffArr.length  < 1) {
                        return "Fail";
                    }

                    // Piece 0 lies before the first DF and carries no tag, so the loop starts at
                    // 1. Fields are handled in the order they appear. When two tags write the same
                    // field, as 29 and 83 do for TerminalID, the later one wins.
                    for (int ArrCount = 1; ArrCount < BuffArr.length; ArrCount++) {


                        // Pieces of two characters or fewer have no tag byte to test and are
                        // skipped; for example, back-to-back DF bytes leave a piece of a single
                        // space.
                        if (!BuffArr[ArrCount].isEmpty() && BuffArr[ArrCount].length() > 2) {
                            // Index 0 is the empty string before the leading space, index 1 the
                            // second tag byte, index 2 the length byte and index 3 onward the
                            // value. The length byte is not compared with the number of value
                            // bytes, which run to the end of the piece.
                            String[] SpaceArr = BuffArr[ArrCount].split(" ");


                            // Each test uses contains on a two-character entry, which for these
                            // two-digit tags matches only that exact entry. Only the first
                            // matching branch runs. A tag byte that matches no branch, such as 80
                            // or 85, is passed over.
                            if (SpaceArr[1].contains("02"))
                            {

                                CardNumber = "";

                                // Each value byte becomes one character, e.g. 31 32 33 gives
                                // "123". This handler has no try, so an entry that is not hex
                                // throws straight to the outer catch and ends the whole parse.
                                for (int spaceCount = 3; spaceCount < SpaceArr.length; spaceCount++)
                                {
                                    if (SpaceArr[spaceCount] != "")
                                    {
                                        int byteValue = Integer.parseInt(SpaceArr[spaceCount], 16);
                                        char decodedChar = (char) byteValue;

                                        CardNumber = CardNumber + decodedChar;
                                    }
                                }

                                Log.i(m_className, "CARD NUMBER " + CardNumber);


                            }
                            else if (SpaceArr[1].contains("04"))
                            {

                                Amount = "";

                                for (int spaceCount = 3; spaceCount < SpaceArr.length; spaceCount++)
                                {
                                    if (SpaceArr[spaceCount] != "") {
                                        // Amount keeps the value's hex digits joined without
                                        // spaces, e.g. 00 00 15 00 gives "00001500". Unlike most
                                        // fields, it is not turned into characters.
                                        Amount = Amount + SpaceArr[spaceCount];
                                    }
                                }

                                Log.i(m_className, "AMOUNT " + Amount);


                            }
                            else if (SpaceArr[1].contains("0B"))
                            {

                                TraceNumber = "";

                                // Decoded as characters like the card number, with no try of its
                                // own, so a bad entry ends the parse.
                                for (int spaceCount = 3; spaceCount < SpaceArr.length; spaceCount++)
                                {
                                    if (SpaceArr[spaceCount] != "")
                                    {
                                        int byteValue = Integer.parseInt(SpaceArr[spaceCount], 16);
                                        char decodedChar = (char) byteValue;

                                        TraceNumber = TraceNumber + decodedChar;
                                    }
                                }

                                Log.i(m_className, "STAN " + TraceNumber);

                            }
                            else if (SpaceArr[1].contains("7F"))
                            {

                                try
                                {
                                    // Unlike the card number handler, this one has its own try. A
                                    // non-hex entry stops the message there and keeps what was
                                    // decoded, and parsing goes on to the next tag.
                                    EnglishCampaigningMsg = "";

                                    for (int spaceCount = 3; spaceCount < SpaceArr.length; spaceCount++)
                                    {
                                        if (SpaceArr[spaceCount] != "")
                                        {
                                            int byteValue = Integer.parseInt(SpaceArr[spaceCount], 16);
                                            char decodedChar = (char) byteValue;

                                            EnglishCampaigningMsg = EnglishCampaigningMsg + decodedChar;
                                        }
                                    }


                                } catch (Exception ex) {


                                }

                                Log.i(m_className, "EnglishCampaigningMsg " + EnglishCampaigningMsg);


                            }

                            else if (SpaceArr[1].contains("98"))
                            {


                                try
                                {


                                    ForceReconciliationHexValue = "";
                                    for (int spaceCount = 3; spaceCount < SpaceArr.length; spaceCount++)
                                    {

                                        if (SpaceArr[spaceCount] != "")
                                        {
                                            // Kept as hex entries, each followed by a space: 01 02
                                            // gives "01 02 " with the trailing space.
                                            ForceReconciliationHexValue = ForceReconciliationHexValue + SpaceArr[spaceCount] + " ";

                                            ForceReconciliationHexValue.trim();
                                        }


                                    }


                                } catch (Exception ex) {

                                }
                                Log.i(m_className, "ForceReconcilationHexValue " + ForceReconciliationHexValue);


                            }

                            else if (SpaceArr[1].contains("87"))
                            {


                                try
                                {
                                    // As with tag 7F, a non-hex entry ends this value, keeps what
                                    // was read and lets the parse continue. Tag 88 below is
                                    // handled the same way.
                                    Bank_ID = "";
                                    for (int spaceCount = 3; spaceCount < SpaceArr.length; spaceCount++)
                                    {
                                        if (SpaceArr[spaceCount] != "")
                                        {
                                            int byteValue = Integer.parseInt(SpaceArr[spaceCount], 16);
                                            char decodedChar = (char) byteValue;

                                            Bank_ID = Bank_ID + decodedChar;
                                        }
                                    }




                                    Log.i(m_className, "Bank_ID " + Bank_ID);
                                } catch (Exception ex) {
                                }



                            }
                            else if (SpaceArr[1].contains("88"))
                            {


                                try
                                {
                                    MCC = "";
                                    for (int spaceCount = 3; spaceCount < SpaceArr.length; spaceCount++)
                                    {
                                        if (SpaceArr[spaceCount] != "")
                                        {
                                            int byteValue = Integer.parseInt(SpaceArr[spaceCount], 16);
                                            char decodedChar = (char) byteValue;

                                            MCC = MCC + decodedChar;
                                        }
                                    }

                                } catch (Exception ex) {
                                }

                                Log.i(m_className, "MCC " + MCC);



                            }
                            else if (SpaceArr[1].contains("89"))
                            {


                                try
                                {
                                    // The whole value is read before convertDateAndTime runs,
                                    // because that method takes fixed character positions from it.
                                    Transaction_Sent_and_Receive_time = "";
                                    for (int spaceCount = 3; spaceCount < SpaceArr.length; spaceCount++)
                                    {
                                        if (SpaceArr[spaceCount] != "")
                                        {
                                            int byteValue = Integer.parseInt(SpaceArr[spaceCount], 16);
                                            char decodedChar = (char) byteValue;

                                            Transaction_Sent_and_Receive_time = Transaction_Sent_and_Receive_time + decodedChar;
                                        }
                                    }


                                    convertDateAndTime();

                                } catch (Exception ex) {
                                }

                                Log.i(m_className, "Transaction_Sent_and_Receive_time " + Transaction_Sent_and_Receive_time);

                            }

                            else if (SpaceArr[1].contains("90"))
                            {


                                try
                                {
                                    // Each entry has its own try, so a non-hex entry is skipped
                                    // and decoding carries on with the next one. Most other
                                    // handlers stop at such an entry.
                                    otherInfo = "";


                                    for (int spaceCount = 3; spaceCount < SpaceArr.length; spaceCount++)
                                    {
                                        try
                                        {
                                            if (SpaceArr[spaceCount] != "")
                                            {
                                                int byteValue = Integer.parseInt(SpaceArr[spaceCount], 16);
                                                char decodedChar = (char) byteValue;

                                                otherInfo = otherInfo + decodedChar;
                                            }
                                        }
                                        catch (Exception ex)
                                        {
                                        }
                                    }

                                    // Turning | into # lets one split on # break the text at
                                    // either separator, e.g. "A|B#C" gives A, B and C.
                                    String replacedString = otherInfo.replace("|", "#");

                                    String[] otherInfoArr = replacedString.split("#");
                                    // Entries are assigned by position, so only as many fields
                                    // change as there are entries. Entry 2 goes to the
                                    // verification method or to the AID depending on entry 1. When
                                    // entry 8 is present, it replaces verificationMethod again.
                                    for (int otherIterator = 0; otherIterator < otherInfoArr.length; otherIterator++) {
                                        switch (otherIterator) {
                                            case 0:
                                                cardSchemeLabelName = otherInfoArr[0];
                                                Log.i(m_className, "othrInfo[0]" + otherInfoArr[0]);
                                                break;

                                            case 1:
                                                POS_Entry_Mode  = otherInfoArr[1];
                                                Log.i(m_className,"othrInfo[1]" + otherInfoArr[1]);
                                                break;

                                            case 2:

                                                // The second literal includes a trailing space, so
                                                // it matches "KEYED " with the space but not
                                                // "KEYED". Any other mode sends entry 2 to AID.
                                                if (POS_Entry_Mode.equalsIgnoreCase("SWIPED") || POS_Entry_Mode.equalsIgnoreCase("KEYED ")) {
                                                    verificationMethod = otherInfoArr[2];
                                                    Log.e("Verfi 1", "Reciept1" + verificationMethod);
                                                }
                                                else
                                                {
                                                    AID = otherInfoArr[2];
                                                    Log.e("Verfi 3", "Reciept3" + AID );
                                                }

                                                Log.i(m_className, "othrInfo[2]" + otherInfoArr[2]);
                                                break;

                                            case 3:
                                                TVR = otherInfoArr[3];
                                                Log.i(m_className, "othrInfo[3]" + otherInfoArr[3]);
                                                break;

                                            case 4:
                                                TSI = otherInfoArr[4];
                                                Log.i(m_className, "othrInfo[4]" + otherInfoArr[4]);
                                                break;

                                            case 5:
                                                cryptResult = otherInfoArr[5];
                                                Log.i(m_className, "othrInfo[5]" + otherInfoArr[5]);
                                                break;
                                            case 6:
                                                CVR = otherInfoArr[6];
                                                Log.i(m_className, "othrInfo[6]" + otherInfoArr[6]);
                                                break;
                                            case 7:
                                                AC = otherInfoArr[7];
                                                Log.i(m_className, "othrInfo[7]" + otherInfoArr[7]);
                                                break;

                                            case 8:
                                                verificationMethod = otherInfoArr[8];
                                                Log.i(m_className, "othrInfo[8]" + otherInfoArr[8]);
                                                break;
                                        }
                                    }

                                } catch (Exception ex) {
                                }
                                Log.i(m_className, "otherInfo " + otherInfo);
                            }

                            else if (SpaceArr[1].contains("0E"))
                            {
                                // If the value has no bytes, buf[0] stays null and the substring
                                // below throws into the outer catch, ending the parse.
                                CardExpirationDate = "";
                                CardExpirationDateForTransactionBuffer="";

                                // pairs of bytes are joined into one entry each
                                String[] buf;
                                // Entries land at even indexes: bytes one and two join in buf[0]
                                // and bytes three and four in buf[2]. A fifth value byte would
                                // index buf[4] and throw.
                                buf = new String[4];

                                int i = 0;
                                for (int spaceCount = 3; spaceCount < SpaceArr.length; spaceCount++) {
                                    if (SpaceArr[spaceCount] != "") {
                                        String NewStr = SpaceArr[spaceCount];
                                        if (i % 2 == 0) {
                                            if (NewStr != null)
                                                buf[i++] = NewStr;
                                        } else {
                                            if (NewStr != null) {
                                                buf[i - 1] += NewStr;
                                                i++;
                                            }
                                        }
                                    }

                                }
                                // Bytes 12 34 make buf[0] "1234", so MonthStr is "12", YearStr is
                                // "34" and CardExpirationDate is "34/12". A single value byte
                                // leaves buf[0] two characters long, and substring(2, 4) throws.
                                String MonthStr = buf[0].substring(0, 2);
                                String YearStr = buf[0].substring(2, 4);
                                CardExpirationDate = YearStr + "/" + MonthStr;
                                CardExpirationDateForTransactionBuffer=buf[0];
                                Log.i(m_className, "CardExpirationDate ---- " + CardExpirationDate + "CardExpirationDateForTransactionBuffer "+	CardExpirationDateForTransactionBuffer);

                            }


                            else if (SpaceArr[1].contains("25")) {

                                // Read as characters with no try of its own, like the card number.
                                RRN = "";

                                for (int spaceCount = 3; spaceCount < SpaceArr.length; spaceCount++) {
                                    if (SpaceArr[spaceCount] != "") {
                                        int byteValue = Integer.parseInt(SpaceArr[spaceCount], 16);
                                        char decodedChar = (char) byteValue;

                                        RRN = RRN + decodedChar;
                                    }
                                }

                                Log.i(m_className, "RRN " + RRN);

                            }

                            else if (SpaceArr[1].contains("82"))
                            {

                                // Tag 82 is stored twice: as characters in cardSchemeId and,
                                // below, as a card type chosen from its first two bytes.
                                cardSchemeId="";

                                for (int spaceCount = 3; spaceCount < SpaceArr.length; spaceCount++)
                                {
                                    if (SpaceArr[spaceCount] != "")
                                    {
                                        int byteValue = Integer.parseInt(SpaceArr[spaceCount], 16);
                                        char decodedChar = (char) byteValue;

                                        cardSchemeId = cardSchemeId + decodedChar;
                                    }
                                }

                                Log.i(m_className, "cardSchemeId " + cardSchemeId);


                                CardType ="";
                                // The first two value entries are joined as hex, so this field
                                // needs at least two value bytes, or the index throws to the outer
                                // catch.
                                CardType = SpaceArr[3]+SpaceArr[4];
                                // Each test looks for a known pair in that four-digit text, e.g.
                                // 56 43 gives "5643" and so "VISA". A pair matching none of the
                                // six keeps the raw four hex digits.
                                if (CardType.contains("5031"))
                                {

                                    CardType = "mada";
                                }
                                else if (CardType.contains("5643"))
                                {
                                    CardType = "VISA";

                                }
                                else if (CardType.contains("5644"))
                                {
                                    CardType = "Electron";

                                }
                                else if (CardType.contains("4D43"))
                                {
                                    CardType = "Master Card";

                                }
                                else if (CardType.contains("444D"))
                                {
                                    CardType = "Maestro";

                                }
                                else if (CardType.contains("4158"))
                                {
                                    CardType = "American Express";

                                }





                                Log.i(m_className, "CardType " + CardType);

                            }

                            else if (SpaceArr[1].contains("26"))
                            {
                                AuthResponse = "";


                                for (int spaceCount = 3; spaceCount < SpaceArr.length; spaceCount++)
                                {
                                    // Every 00 entry is skipped, so padding adds no characters: 31
                                    // 32 00 00 gives "12".
                                    if (SpaceArr[spaceCount] != "" && !SpaceArr[spaceCount].equals("00"))
                                    {
                                        int byteValue = Integer.parseInt(SpaceArr[spaceCount], 16);
                                        char decodedChar = (char) byteValue;

                                        AuthResponse = AuthResponse + decodedChar;
                                    }
                                }

                                Log.i(m_className, "AuthResponse " + AuthResponse);

                            }

                            else if (SpaceArr[1].contains("27"))
                            {

                                // Read as characters with no try of its own; a bad entry ends the
                                // parse in the outer catch.
                                ResponseCode = "";

                                for (int spaceCount = 3; spaceCount < SpaceArr.length; spaceCount++) {
                                    if (SpaceArr[spaceCount] != "") {
                                        int byteValue = Integer.parseInt(SpaceArr[spaceCount], 16);
                                        char decodedChar = (char) byteValue;

                                        ResponseCode = ResponseCode + decodedChar;
                                    }
                                }

                                Log.i(m_className, "ResponseCode " + ResponseCode);

                            }


                            else if (SpaceArr[1].contains("29"))
                            {

                                // Tags 29 and 83 both clear and then write TerminalID, so
                                // whichever comes later in the response sets the final value.
                                TerminalID = "";

                                int bytePosition=1;
                                for (int spaceCount = 3; spaceCount < SpaceArr.length; spaceCount++)
                                {
                                    try
                                    {
                                        // Only the first 16 value bytes are kept. bytePosition counts every
                                        // position, including bytes whose parse failed, so a bad
                                        // byte still uses up one of the 16.
                                        if(bytePosition<=16)
                                        {
                                            int byteValue = Integer.parseInt(SpaceArr[spaceCount], 16);
                                            char decodedChar = (char) byteValue;
                                            TerminalID = TerminalID + decodedChar;
                                        }

                                        // The increment sits inside the try after the parse. An
                                        // entry whose parse throws, including an empty one, does
                                        // not advance bytePosition and does not count toward the
                                        // 16.
                                        bytePosition++;
                                    }catch (Throwable ex)
                                    {

                                    }


                                }

                                Log.i(m_className, "TerminalID " + TerminalID);

                            }


                            else if (SpaceArr[1].contains("83"))
                            {

                                TerminalID = "";


                                int bytePosition=1;
                                for (int spaceCount = 3; spaceCount < SpaceArr.length; spaceCount++)
                                {

                                    try
                                    {
                                        // The same 16-entry limit as tag 29, and an entry that
                                        // fails to parse likewise does not advance bytePosition.
                                        if(bytePosition<=16)
                                        {

                                            int byteValue = Integer.parseInt(SpaceArr[spaceCount], 16);
                                            char decodedChar = (char) byteValue;

                                            TerminalID = TerminalID + decodedChar;
                                        }

                                        bytePosition++;
                                    }catch (Exception ex)
                                    {

                                    }

                                }

                                Log.i(m_className, "TerminalID " + TerminalID);

                            }

                            else if (SpaceArr[1].contains("2A"))
                            {


                                MerchantID = "";

                                for (int spaceCount = 3; spaceCount < SpaceArr.length; spaceCount++)
                                {
                                    if (SpaceArr[spaceCount] != "")
                                    {
                                        int byteValue = Integer.parseInt(SpaceArr[spaceCount], 16);
                                        char decodedChar = (char) byteValue;

                                        MerchantID = MerchantID + decodedChar;
                                    }
                                }

                                Log.i(m_className, "MerchantID " + MerchantID);

                            }
                            else if (SpaceArr[1].contains("36")) {

                                // Unlike Amount, this value is read as characters, e.g. 31 30
                                // gives "10".
                                AdditinalAmount = "";


                                for (int spaceCount = 3; spaceCount < SpaceArr.length; spaceCount++)
                                {
                                    if (SpaceArr[spaceCount] != "")
                                    {
                                        int byteValue = Integer.parseInt(SpaceArr[spaceCount], 16);
                                        char decodedChar = (char) byteValue;

                                        AdditinalAmount = AdditinalAmount + decodedChar;
                                    }
                                }

                                Log.i(m_className, "AdditinalAmount " + AdditinalAmount);

                            }
                            else if (SpaceArr[1].contains("81"))
                            {

                                ECRNumber = "";
                                // byteCount counts non-empty entries whether or not they are kept.
                                // Only the first 16 become characters and later ones are never
                                // parsed, but a non-hex entry among the first 16 throws to the
                                // outer catch.
                                int byteCount = 0;

                                for (int spaceCount = 3; spaceCount < SpaceArr.length; spaceCount++)
                                {
                                    if (SpaceArr[spaceCount] != "")
                                    {

                                        if (byteCount < 16)
                                        {
                                            int byteValue = Integer.parseInt(SpaceArr[spaceCount], 16);
                                            char decodedChar = (char) byteValue;

                                            ECRNumber = ECRNumber + decodedChar;
                                        }
                                        byteCount++;
                                    }
                                }

                                Log.i(m_className, "ECRNumber " + ECRNumber);

                            }

                            else if (SpaceArr[1].contains("84"))
                            {

                                TransType = "";
                                int byteCount = 0;

                                for (int spaceCount = 3; spaceCount < SpaceArr.length; spaceCount++)
                                {
                                    if (SpaceArr[spaceCount] != "")
                                    {

                                        if (byteCount < 16)
                                        {
                                            int byteValue = Integer.parseInt(SpaceArr[spaceCount], 16);
                                            char decodedChar = (char) byteValue;

                                            TransType = TransType + decodedChar;
                                        }

                                        // The check runs after every entry, so the word replaces
                                        // the text as soon as the first six characters read 200000
                                        // or 000000. Later entries are appended to the word: seven
                                        // entries reading 2000001 give "Refund1".
                                        if (TransType.equals("200000")) {

                                            TransType = "Refund";
                                        } else if (TransType.equals("000000")) {

                                            TransType = "Purchase";
                                        }


                                        byteCount++;}
                                }
                                if (TransType.equals("200000")) {

                                    TransType = "Refund";
                                } else if (TransType.equals("000000")) {

                                    TransType = "PURCHASE";
                                }

                                Log.i(m_className, "TransType " + TransType);

                            }

                            else if (SpaceArr[1].contains("91")) {

                                try
                                {

                                    MerchantINFO = "";
                                    merchantInfoHexValue = "";
                                    int spaceCount = 3;
                                    // A length byte of 81 is taken to be followed by one more
                                    // length byte, so the value starts one entry later, at index
                                    // 4.
                                    if (SpaceArr[2].contains("81"))
                                    {
                                        spaceCount = 4;
                                    }

                                    try
                                    {
                                        // Builds the text and the hex copy in step.
                                        // getMerchantDetails then takes the English fields from
                                        // the text and the Arabic ones from the hex.
                                        for (; spaceCount < SpaceArr.length; spaceCount++) {
                                            if (SpaceArr[spaceCount] != "") {
                                                int byteValue = Integer.parseInt(SpaceArr[spaceCount], 16);
                                                char decodedChar = (char) byteValue;

                                                MerchantINFO = MerchantINFO + decodedChar;
                                                merchantInfoHexValue = merchantInfoHexValue + SpaceArr[spaceCount] + " ";
                                            }
                                        }

                                        // This resolves to the static
                                        // BufferProcessor.getMerchantDetails, not the one in
                                        // Reconciliation. It runs inside the inner try, so a
                                        // non-hex entry before it skips the call and leaves the
                                        // name and address fields as getData cleared or earlier
                                        // calls left them.
                                        getMerchantDetails();
                                    } catch (Exception ex)
                                    {

                                    }
                                }
                                catch (Exception ex)
                                {
                                }


                                Log.i(m_className, "merchantInfo " + MerchantINFO);
                                Log.i(m_className, "merchantInfo HEX " + merchantInfoHexValue);

                            }

                            else if (SpaceArr[1].contains("93")) {


                                // Like tag 91, this skips an 81 length byte. It has no try, so a
                                // bad entry or a missing length byte ends the parse in the outer
                                // catch.
                                ReconcilliationRequest = "";
                                int spaceCount = 3;

                                if (SpaceArr[2].contains("81"))
                                {
                                    spaceCount = 4;
                                }


                                for (; spaceCount < SpaceArr.length; spaceCount++) {
                                    if (SpaceArr[spaceCount] != "") {
                                        int byteValue = Integer.parseInt(SpaceArr[spaceCount], 16);
                                        char decodedChar = (char) byteValue;

                                        ReconcilliationRequest = ReconcilliationRequest + decodedChar;
                                    }
                                }

                                Log.i(m_className, "ReconcilliationRequest : " + ReconcilliationRequest);

                            } else if (SpaceArr[1].contains("94")) {


                                ReconciliationResponse = "";

                                int spaceCount = 3;

                                // Besides 81, a length byte of 82 is taken to be followed by two
                                // more, putting the value at index 5. Of the handlers here, only
                                // this tag handles the 82 form.
                                if (SpaceArr[2].contains("81"))
                                {
                                    spaceCount = 4;
                                }
                                else if (SpaceArr[2].contains("82"))
                                {
                                    spaceCount = 5;
                                }

                                for (; spaceCount < SpaceArr.length; spaceCount++) {
                                    if (SpaceArr[spaceCount] != "") {
                                        int byteValue = Integer.parseInt(SpaceArr[spaceCount], 16);
                                        char decodedChar = (char) byteValue;

                                        ReconciliationResponse = ReconciliationResponse + decodedChar;
                                    }
                                }

                                Log.i(m_className, "ReconciliationResponse : " + ReconciliationResponse);

                            } else if (SpaceArr[1].contains("95")) {


                                TerminalDetailsForReconciliation = "";

                                // Skips an 81 length byte like tag 93, with no try of its own.
                                int spaceCount = 3;
                                if (SpaceArr[2].contains("81"))
                                {
                                    spaceCount = 4;
                                }

                                for (; spaceCount < SpaceArr.length; spaceCount++) {
                                    if (SpaceArr[spaceCount] != "") {
                                        int byteValue = Integer.parseInt(SpaceArr[spaceCount], 16);
                                        char decodedChar = (char) byteValue;

                                        TerminalDetailsForReconciliation = TerminalDetailsForReconciliation + decodedChar;
                                    }
                                }

                                Log.i(m_className, "TerminalDetailsForReconciliation : " + TerminalDetailsForReconciliation);

                            }

                            else if (SpaceArr[1].contains("30"))
                            {


                                TransactionTypeForMPOS = "";
                                // TransactionTypeForMPOS is not among the fields cleared at the
                                // start, so without this tag it keeps an earlier response's value.
                                int spaceCount = 3;
                                if (SpaceArr[2].contains("81"))
                                {
                                    spaceCount = 4;
                                }


                                for (; spaceCount < SpaceArr.length; spaceCount++) {
                                    if (SpaceArr[spaceCount] != "") {
                                        int byteValue = Integer.parseInt(SpaceArr[spaceCount], 16);
                                        char decodedChar = (char) byteValue;

                                        TransactionTypeForMPOS = TransactionTypeForMPOS + decodedChar;
                                    }
                                }

                                Log.i(m_className, "TransactionTypeForMPOS : " + TransactionTypeForMPOS);

                            }
                            else if (SpaceArr[1].contains("96"))
                            {

                                // Cleared both here and at the start of getData, then read as
                                // characters.
                                TerminalSerialNumber = "";

                                for (int spaceCount = 3; spaceCount < SpaceArr.length; spaceCount++)
                                {
                                    if (SpaceArr[spaceCount] != "")
                                    {
                                        int byteValue = Integer.parseInt(SpaceArr[spaceCount], 16);
                                        char decodedChar = (char) byteValue;
                                        TerminalSerialNumber = TerminalSerialNumber + decodedChar;
                                    }
                                }

                                Log.i(m_className, "TerminalSerialNumber " + TerminalSerialNumber);

                            }
                            else if (SpaceArr[1].contains("97"))
                            {
                                // Not cleared at the start of getData, only here, so a response
                                // without tag 97 keeps the last QR data.
                                QR_Code_Data="";
                                for (int spaceCount = 3; spaceCount < SpaceArr.length; spaceCount++)
                                {
                                    if (SpaceArr[spaceCount] != "")
                                    {
                                        int byteValue = Integer.parseInt(SpaceArr[spaceCount], 16);
                                        char decodedChar = (char) byteValue;
                                        QR_Code_Data = QR_Code_Data + decodedChar;
                                    }
                                }

                                Log.i(m_className, "QR_Code_Data " + QR_Code_Data);
                            }

                        }

                    }


                    // Reached once every piece has been examined, whether or not any tag was
                    // recognised.
                    return "Success";

                }

            }



        } catch (Exception ex) {
            // Any exception not caught by a handler's own try ends up here. Fields set before it
            // keep their values, and the caller sees "Exception --->" followed by the exception
            // message.
            ex.printStackTrace();
            return "Exception --->"+ex.getMessage();
        }

    }



    /**
     * Holds per-scheme reconciliation totals as strings in three groups: plain, HostData_ and
     * TerminalDetails_. It also has a second merchant-detail parser that writes the outer class's
     * static fields.
     */
    public static class  Reconciliation
    {
        public  String CardSchemeId,AcquireId,DebitCount,DebitAmount,CreditCount,CreditAmount,CashBackAmount,CashAdvanceAmount,AuthCount,TotalCount,TotalAmount,
                HostData_CardSchemeId,HostData_AcquireId,HostData_DebitCount,HostData_DebitAmount,HostData_CreditCount,HostData_CreditAmount,HostData_CashBackAmount,
                HostData_CashAdvanceAmount,HostData_AuthCount ,HostData_TotalCount ,HostData_TotalAmount, TerminalDetails_CardSchemeId,TerminalDetails_AcquireId,
                TerminalDetails__OfflinePurchaseCount,TerminalDetails__OfflinePurchaseAmount,TerminalDetails__OnlinePurchaseCount,TerminalDetails__OnlinePurchaseAmount,
                TerminalDetails__PurchaseWithNAQDCount,TerminalDetails__PurchaseWithNAQDAmount,TerminalDetails__ReversalCount,TerminalDetails__ReversalAmount,
                TerminalDetails__RefundCount,TerminalDetails__RefundAmount,TerminalDetails__AuthComplitionCount,TerminalDetails__AuthComplitionAmount;

        /**
         * Set by getMerchantDetails to MerchantINFO with | turned into #.
         */
        public String merchantInfoReplacedString;
        public String merchantInfoArr[];


        /**
         * Sets every String field to null, which is also Java's default for them; the
         * merchantInfoArr array is not among them.
         */
        public Reconciliation()
        {
            CardSchemeId =null ;
            AcquireId = null;
            DebitCount = null;
            DebitAmount= null;
            CreditCount = null;
            CreditAmount= null;
            CashBackAmount = null;
            CashAdvanceAmount = null;
            AuthCount = null;
            TotalCount = null;
            TotalAmount = null;

            HostData_CardSchemeId = null;
            HostData_AcquireId = null;
            HostData_DebitCount = null;
            HostData_DebitAmount= null;
            HostData_CreditCount = null;
            HostData_CreditAmount= null;
            HostData_CashBackAmount = null;
            HostData_CashAdvanceAmount = null;
            HostData_AuthCount = null;
            HostData_TotalCount = null;
            HostData_TotalAmount = null;

            TerminalDetails_CardSchemeId = null;
            TerminalDetails_AcquireId = null;
            TerminalDetails__OfflinePurchaseCount = null;
            TerminalDetails__OfflinePurchaseAmount= null;
            TerminalDetails__OnlinePurchaseCount = null;
            TerminalDetails__OnlinePurchaseAmount= null;
            TerminalDetails__PurchaseWithNAQDCount = null;
            TerminalDetails__PurchaseWithNAQDAmount = null;
            TerminalDetails__ReversalCount = null;
            TerminalDetails__ReversalAmount = null;

            TerminalDetails__RefundCount = null;
            TerminalDetails__RefundAmount= null;
            TerminalDetails__AuthComplitionCount = null;
            TerminalDetails__AuthComplitionAmount= null;
            merchantInfoReplacedString = null;

        }

        int iterator = 0;

        /**
         * Reads the English fields from MerchantINFO and the Arabic fields from
         * merchantInfoHexValue, writing the outer class's static merchant fields. iterator is an
         * instance field and is set back to 0 before each of the two loops.
         */
        public void getMerchantDetails() {
            iterator = 0;

            merchantInfoReplacedString = MerchantINFO.replace("|", "#");

            // This local array hides the merchantInfoArr field, which this method therefore leaves
            // unset.
            String[] merchantInfoArr = merchantInfoReplacedString.split("#");

            // Unlike the static getMerchantDetails, this version clears the English and Arabic
            // name and address fields first, so entries missing from the data end up as empty
            // strings.
            SoftwareVersion = "";
            MerchantNameEN ="";
            MerchantAddEN="";
            MerchantAdd2EN="";
            MerchantNameAR="";
            MerchantAddAR="";

            // Entries are taken by position: 0 is the software version, 1 the English name, and 3
            // and 5 the English address lines. Positions 2, 4 and 6 are left for the Arabic pass
            // over the hex copy.
            while (iterator < merchantInfoArr.length) {

                switch (iterator) {

                    case 0:
                        SoftwareVersion = merchantInfoArr[0];
                        Log.i(m_className, "Software Version " + SoftwareVersion);
                        break;

                    case 1:
                        MerchantNameEN = merchantInfoArr[1];
                        Log.i(m_className, "MerchantNameEN " + MerchantNameEN);
                        break;


                    case 3:

                        MerchantAddEN = merchantInfoArr[3];
                        Log.i(m_className, "MerchantAddEN " + MerchantAddEN);

                        break;

                    case 5:
                        if(merchantInfoArr[5].length()>0)
                        {

                            // The two lines are measured trimmed. With 32 characters or fewer in
                            // total they share one line joined by a comma; otherwise the second
                            // goes on a new line. "MAIN ST" and "BLOCK 4" total 14 and give "MAIN
                            // ST,BLOCK 4".
                            int address_length_en = merchantInfoArr[5].trim().length() + MerchantAddEN.trim().length();
                            Log.e("Merchant address", MerchantAddEN + "," + merchantInfoArr[5]);
                            if (address_length_en <= 32) {
                                MerchantAddEN = MerchantAddEN + ","+ merchantInfoArr[5];
                            } else {
                                MerchantAddEN = MerchantAddEN + "\n" + merchantInfoArr[5];
                            }
                            Log.i(m_className, "MerchantAdd2EN " + merchantInfoArr[5]);
                        }
                        break;

                }

                iterator++;


            }


            // The hex copy is split on 7C entries. Pieces 2, 4 and 6, mapped to Arabic text,
            // become the name and the two address lines.
            String[] merchantInfoHexArr = merchantInfoHexValue.split("7C");

            iterator = 0;

            while (iterator < merchantInfoHexArr.length) {

                switch (iterator) {


                    case 2:
                        Log.i(m_className, "MerchantNameAR Hex " + merchantInfoHexArr[2]);
                        MerchantNameAR = CharacterMappingforArabic(merchantInfoHexArr[2]);
                        Log.i(m_className, "MerchantNameAR " + MerchantNameAR);
                        break;

                    case 4:

                        Log.i(m_className, "MerchantAddAR HEX " + merchantInfoHexArr[4]);
                        MerchantAddAR = CharacterMappingforArabic(merchantInfoHexArr[4]);
                        Log.i(m_className, "MerchantAddAR " + MerchantAddAR);

                        break;


                    case 6:
                        if(merchantInfoHexArr[6].length()>0)
                        {

                            String arabic_add = CharacterMappingforArabic(merchantInfoHexArr[6]);
                            // A short second line is placed before the first here, as "second ,
                            // first", whereas the static getMerchantDetails puts it after.
                            int address_length_ar = MerchantAddAR.trim().length() + arabic_add.trim().length();
                            if (address_length_ar <= 32) {
                                MerchantAddAR = arabic_add + " , " + MerchantAddAR;
                            } else {
                                MerchantAddAR = MerchantAddAR + "\n" + arabic_add;
                            }
                        }

                        break;

                }

                iterator++;


            }


        }




    }

    // maps the terminal's Arabic code page (hex bytes, read in reverse order) to Arabic presentation forms
    public   static String CharacterMappingforArabic(String originalHexString)
    {

        int loopIterator=0;
        originalHexString.trim();
        // Splitting on single spaces gives one entry per hex byte, plus empty entries from leading
        // or doubled spaces. Those empty entries match nothing below and add no character.
        String[] splittedString=originalHexString.split(" ");
        String arabicResult="";
        Log.i(m_className, "Arabic Name length "+ splittedString.length);

        // Entries are read from last to first, so the output is the input reversed: "2E 20" gives
        // a space followed by a dot. Each entry is trimmed and compared ignoring case, so "df"
        // matches like "DF". The first matching branch wins, an entry matching none adds nothing,
        // and an empty input returns "".
        for(loopIterator= splittedString.length-1; loopIterator>=0; loopIterator--)
        {
            Log.i(m_className, "Value at "+loopIterator +" is " + splittedString[loopIterator]);
            if(splittedString[loopIterator].trim().equalsIgnoreCase("80"))
            {

                arabicResult = arabicResult+ "\u0660";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("81"))
            {
                arabicResult = arabicResult+ "\u0661";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("82"))
            {
                arabicResult = arabicResult+ "\u06F2";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("83"))
            {
                arabicResult = arabicResult+"\u0663";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("84"))
            {
                arabicResult = arabicResult+ "\u0664";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("85"))
            {
                arabicResult = arabicResult+ "\u06F5";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("86"))
            {
                arabicResult = arabicResult+ "\u0666";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("87"))
            {
                arabicResult = arabicResult+ "\u06F7";

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("88"))
            {
                arabicResult = arabicResult+"\u06F8";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("89"))
            {
                arabicResult = arabicResult+ "\u06F9";

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("DF"))
            {
                arabicResult = arabicResult+ "\uFEE9";

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("25"))
            {
                arabicResult = arabicResult+ "\u066A";

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("BC"))
            {
                arabicResult = arabicResult+ "\u003B"; // ;

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("BD"))
            {
                arabicResult = arabicResult+ "\u003F";  // ?

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("BE"))
            {
                arabicResult = arabicResult+ "\uFE80";

            }
            else if (splittedString[loopIterator].trim().equalsIgnoreCase("BF") ||splittedString[loopIterator].trim().equalsIgnoreCase("8C"))
            {
                arabicResult = arabicResult+ "\uFE81";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("C0") || splittedString[loopIterator].trim().equalsIgnoreCase("8B") )
            {
                arabicResult = arabicResult+ "\uFE83";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("C2") || splittedString[loopIterator].trim().equalsIgnoreCase("8D"))
            {
                arabicResult = arabicResult+ "\uFE87";

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("C1"))
            {
                arabicResult = arabicResult+ "\uFE86";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("B3"))
            {
                arabicResult = arabicResult+ "\uFE8B";

            }


            else if(splittedString[loopIterator].trim().equalsIgnoreCase("B9"))
            {
                arabicResult = arabicResult+ "\uFE89";

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("C4"))
            {
                arabicResult = arabicResult+ "\u0627";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("9F"))
            {
                arabicResult = arabicResult+"\uFE8E";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("C5"))
            {
                arabicResult = arabicResult+"\uFE8F";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("8E"))
            {
                arabicResult = arabicResult+ "\uFE91";

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("6E") ||splittedString[loopIterator].trim().equalsIgnoreCase("B0"))
            {
                arabicResult=arabicResult+"\uFE94";

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("8F"))
            {
                arabicResult = arabicResult+ "\uFE97";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("C7"))
            {
                arabicResult = arabicResult+ "\uFE95";

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("90"))
            {
                arabicResult = arabicResult+ "\u062B";

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("91"))
            {
                arabicResult = arabicResult+ "\uFE9F";

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("92"))
            {
                arabicResult = arabicResult+ "\uFE9D";

            }



            else if(splittedString[loopIterator].trim().equalsIgnoreCase("93"))
            {
                arabicResult = arabicResult+ "\uFEA3";
            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("94"))
            {
                arabicResult = arabicResult+ "\uFEA1";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("95"))
            {
                arabicResult = arabicResult+ "\uFEA7";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("96"))
            {
                arabicResult = arabicResult+ "\uFEA5";

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("CC"))
            {
                arabicResult =arabicResult+ "\uFEA9";

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("CD"))
            {
                arabicResult = arabicResult+ "\uFEAB";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("CE"))
            {
                arabicResult = arabicResult+ "\uFEAD";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("CF"))
            {
                arabicResult = arabicResult+ "\uFEAF";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("97"))
            {
                arabicResult =arabicResult+ "\uFEB3";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("D0"))
            {
                arabicResult = arabicResult+ "\uFEB1";

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("98"))
            {
                arabicResult = arabicResult+ "\uFEB8";

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("D1"))
            {
                arabicResult = arabicResult+"\uFEB5";

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("99"))
            {
                arabicResult = arabicResult+ "\uFEBB";

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("D2"))
            {
                arabicResult = arabicResult+ "\uFEB9";

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("8A"))
            {
                arabicResult =arabicResult+"\uFEBF";

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("D3"))
            {
                arabicResult =arabicResult+"\uFEBD";

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("D4"))
            {
                arabicResult =arabicResult+"\uFEC1";

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("D5"))
            {
                arabicResult = arabicResult+ "\uFEC5";

            }



            else if(splittedString[loopIterator].trim().equalsIgnoreCase("9A"))
            {
                arabicResult = arabicResult+"\uFECB";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("9B"))
            {
                arabicResult = arabicResult+ "\uFECC";

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("9C"))
            {
                arabicResult = arabicResult+ "\uFECA";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("D6"))
            {
                arabicResult = arabicResult+ "\uFEC9";

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("9D"))
            {
                arabicResult =arabicResult+ "\uFECF";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("9E"))
            {
                arabicResult = arabicResult+ "\uFED0";

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("A0"))
            {
                arabicResult = arabicResult+"\uFECE";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("D7"))
            {
                arabicResult = arabicResult+"\uFECD";

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("2D"))
            {
                arabicResult =arabicResult+ "\u06F0";

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("A1") || splittedString[loopIterator].trim().equalsIgnoreCase("A2") )
            {
                arabicResult = arabicResult+ "\uFED3";

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("D9"))
            {
                arabicResult = arabicResult+ "\uFED1";

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("A5"))
            {
                arabicResult =arabicResult+ "\uFED7";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("A4") || splittedString[loopIterator].trim().equalsIgnoreCase("DA"))
            {
                arabicResult = arabicResult+ "\uFED5";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("A6"))
            {
                arabicResult = arabicResult+ "\uFB90";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("DB"))
            {
                arabicResult =arabicResult+"\uFED9";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("A7"))
            {
                arabicResult =arabicResult+"\uFEDF";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("DC"))
            {
                arabicResult = arabicResult+"\uFEDD";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("A8"))
            {
                arabicResult = arabicResult+"\uFEE3";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("DD"))
            {
                arabicResult = arabicResult+"\uFEE1";

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("A9"))
            {
                arabicResult = arabicResult+"\uFEE7";

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("DE"))
            {
                arabicResult =arabicResult+"\uFEE5";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("AA")||splittedString[loopIterator].trim().equalsIgnoreCase("AC"))

            {
                arabicResult =arabicResult+"\uFEEA";

            }


            else if(splittedString[loopIterator].trim().equalsIgnoreCase("AB") )
            {
                arabicResult = arabicResult+"\uFEEC";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("E0"))
            {
                arabicResult =arabicResult+"\uFEED";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("E5") || splittedString[loopIterator].trim().equalsIgnoreCase("E1"))
            {
                arabicResult =arabicResult+"\uFEEF";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("B1"))
            {
                arabicResult =arabicResult+"\uFBFD";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("E6"))
            {
                arabicResult = arabicResult+"\uFEF3";

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("AD"))
            {
                arabicResult =arabicResult+"\uFEF2";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("C7") ||splittedString[loopIterator].trim().equalsIgnoreCase("B4") || splittedString[loopIterator].trim().equalsIgnoreCase("B5"))
            {
                arabicResult =arabicResult+"\uFEFB";

            }


            else if(splittedString[loopIterator].trim().equalsIgnoreCase("C3") ||splittedString[loopIterator].trim().equalsIgnoreCase("B6") || splittedString[loopIterator].trim().equalsIgnoreCase("B7") )
            {
                arabicResult = arabicResult+"\uFEF7";

            }

            else if(splittedString[loopIterator].trim().equalsIgnoreCase("C2") ||splittedString[loopIterator].trim().equalsIgnoreCase("B8") || splittedString[loopIterator].trim().equalsIgnoreCase("BB") )
            {
                arabicResult =arabicResult+"\uFEF5";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("C5") ||splittedString[loopIterator].trim().equalsIgnoreCase("E3") || splittedString[loopIterator].trim().equalsIgnoreCase("E4") )
            {
                arabicResult = arabicResult+"\uFEF9";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("20"))
            {
                arabicResult = arabicResult+ " ";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("2E"))   // Dot(.)
            {
                arabicResult = arabicResult+ ".";

            }
            else if(splittedString[loopIterator].trim().equalsIgnoreCase("E2"))
            {
                arabicResult = arabicResult+ "\uFEF1";

            }


        }
        Log.i(m_className, "Arabic Name" + arabicResult);
        return arabicResult;
    }


    /**
     * Splits MerchantINFO on | or # for the English fields and merchantInfoHexValue on 7C for the
     * Arabic ones, writing the static merchant fields. getData calls it right after building both
     * strings from tag 91. It clears nothing itself. SoftwareVersion and MerchantNameEN keep old
     * values when their entries are missing, and the Arabic fields change only when their hex
     * piece is non-empty.
     */
    public static void getMerchantDetails()
    {

        String merchantInfoReplacedString= MerchantINFO.replace("|","#");

        String[] merchantInfoArr = merchantInfoReplacedString.split("#");

        int merEnglishIterator = 0;
        // Entries 0, 1, 3 and 5 are the software version, English name and two English address
        // lines. Entries past the array's end are never visited, so a short MerchantINFO simply
        // sets fewer fields.
        while (merEnglishIterator < merchantInfoArr.length)
        {

            switch (merEnglishIterator)
            {

                case 0:
                    SoftwareVersion=merchantInfoArr[0];
                    Log.i(m_className, "Software Version "+SoftwareVersion);

                    break;

                case 1:
                    MerchantNameEN=merchantInfoArr[1];
                    Log.i(m_className, "MerchantNameEN "+MerchantNameEN);

                    break;


                case 3:

                    MerchantAddEN = merchantInfoArr[3];
                    Log.i(m_className, "MerchantAddEN " + MerchantAddEN);

                    break;

                case 5:
                    if(merchantInfoArr[5].length()>0)
                    {
                        MerchantAdd2EN = merchantInfoArr[5];
                        Log.i(m_className, "MerchantAdd2EN " + MerchantAdd2EN);

                        // Both lines are measured trimmed. A total of 32 characters or fewer joins
                        // them with a comma: 7 + 7 = 14 gives "MAIN ST,BLOCK 4", while 20 + 13 =
                        // 33 puts the second line on a new line. MerchantAdd2EN also keeps the
                        // second line on its own.
                        int address_length_en = MerchantAdd2EN.trim().length() + MerchantAddEN.trim().length();
                        Log.e("Merchant address", MerchantAddEN + "," + MerchantAdd2EN);
                        if (address_length_en <= 32) {
                            MerchantAddEN = MerchantAddEN + "," + merchantInfoArr[5];
                        } else {
                            MerchantAddEN = MerchantAddEN + "\n" + MerchantAdd2EN;
                        }
                        Log.i(m_className, "MerchantAddEN " + MerchantAddEN);
                    }
                    break;
            }

            merEnglishIterator++;
        }



        // Pieces are split on whole 7C entries because merchantInfoHexValue keeps a space after
        // each byte. Each piece keeps its surrounding spaces, which CharacterMappingforArabic
        // ignores.
        String[] merchantInfoHexArr = merchantInfoHexValue.split("7C");

        int merArabicIterator = 0;

        while (merArabicIterator < merchantInfoHexArr.length)
        {

            switch (merArabicIterator)
            {


                case 2:
                    // The raw hex and its mapped text are both stored, and only for a non-empty
                    // piece, so an empty entry leaves the previous name in place.
                    if(merchantInfoHexArr[2].length()>0)
                    {
                        MerchantNameAR_HexValue = merchantInfoHexArr[2];
                        MerchantNameAR = CharacterMappingforArabic(merchantInfoHexArr[2]);
                    }

                    break;

                case 4:

                    if(merchantInfoHexArr[4].length()>0)
                    {
                        MerchantAdd1AR_HexValue = merchantInfoHexArr[4];
                        MerchantAddAR = CharacterMappingforArabic(merchantInfoHexArr[4]);
                    }

                    break;


                case 6:
                    if(merchantInfoHexArr[6].length()>0)
                    {
                        MerchantAdd2AR_HexValue = merchantInfoHexArr[6];

                        MerchantAdd2AR = CharacterMappingforArabic(merchantInfoHexArr[6]);

                        // Measured after mapping and trimming. A total of 32 characters or fewer
                        // joins the lines as "first , second"; a longer one puts the second line
                        // on a new line.
                        int address_length_ar = MerchantAddAR.trim().length() + MerchantAdd2AR.trim().length();
                        if (address_length_ar <= 32) {
                            MerchantAddAR = MerchantAddAR + " , " + MerchantAdd2AR;
                        } else {
                            MerchantAddAR = MerchantAddAR + "\n" + MerchantAdd2AR;
                        }


                    }

                    break;


            }

            merArabicIterator++;
        }



    }


    /**
     * Reads Transaction_Sent_and_Receive_time at fixed positions. The request date and time use
     * positions 0 to 13, position 14 is skipped, and the response uses 15 onward. It writes
     * requestDate, requestTime, responseDate and responseTime on this instance, not on the shared
     * static state. A value shorter than 27 characters changes nothing, so earlier results stay.
     */
    public void convertDateAndTime()
    {
        if(Transaction_Sent_and_Receive_time.length()>=27) // request yyyyMMddHHmmss, one separator, then response yyyyMMddHHmmss
        {
            //Transaction Request Time Value
            requestDate=Transaction_Sent_and_Receive_time.substring(6, 8); // date -- dd
            requestDate=requestDate+"/";
            requestDate=requestDate+Transaction_Sent_and_Receive_time.substring(4, 6); // month -- MM
            requestDate=requestDate+"/";
            requestDate=requestDate+Transaction_Sent_and_Receive_time.substring(0, 4); // year -- YYYY

            requestTime=Transaction_Sent_and_Receive_time.substring(8,10); //hh
            requestTime=requestTime+":";
            requestTime=requestTime+Transaction_Sent_and_Receive_time.substring(10,12); // mm
            requestTime=requestTime+":";
            requestTime=requestTime+Transaction_Sent_and_Receive_time.substring(12,14); // ss

            // Transaction Response Time Value

            responseDate=Transaction_Sent_and_Receive_time.substring(21,23); // date -- dd
            responseDate=responseDate+"/";
            responseDate=responseDate+Transaction_Sent_and_Receive_time.substring(19,21); // month -- MM
            responseDate=responseDate+"/";
            responseDate=responseDate+Transaction_Sent_and_Receive_time.substring(15,19); // year -- YYYY

            responseTime=Transaction_Sent_and_Receive_time.substring(23,25); //hh
            responseTime=responseTime+":";
            responseTime=responseTime+Transaction_Sent_and_Receive_time.substring(25,27); // mm
            responseTime=responseTime+":";
            // substring(27) takes everything to the end. A 29-character value gives two digits,
            // while a value of exactly 27 characters leaves the seconds empty and the time ending
            // in a colon.
            responseTime=responseTime+Transaction_Sent_and_Receive_time.substring(27); // ss

        }
    }



}
