/*
 * Reply of fullyPackProduct, carrying nothing beyond the inherited error code.
 */
package abs.bpa.dao.rest.response;

public class BPAFullyPackProductResponseDTO extends BPABaseResponseDTO {
}
