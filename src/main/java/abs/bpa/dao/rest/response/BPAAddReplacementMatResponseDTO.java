/*
 * Reply of addReplacementMat, carrying nothing beyond the inherited error code.
 */
package abs.bpa.dao.rest.response;

public class BPAAddReplacementMatResponseDTO extends BPABaseResponseDTO {
}
