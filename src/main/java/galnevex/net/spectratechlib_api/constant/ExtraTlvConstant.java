/*
 * Holds one hex tag string, named for sale, for shared use.
 */
package galnevex.net.spectratechlib_api.constant;

public class ExtraTlvConstant {
    public static final String TLVTAG_SALE = "FF000100";
}
