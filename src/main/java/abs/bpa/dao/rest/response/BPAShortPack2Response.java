/*
 * Reply of shortProductForPack2, carrying nothing beyond the inherited error code.
 */
package abs.bpa.dao.rest.response;

public class BPAShortPack2Response extends BPABaseResponseDTO {
}
