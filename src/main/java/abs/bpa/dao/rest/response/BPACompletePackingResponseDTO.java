/*
 * Reply of completePacking, carrying nothing beyond the inherited error code.
 */
package abs.bpa.dao.rest.response;

public class BPACompletePackingResponseDTO extends BPABaseResponseDTO {
}
