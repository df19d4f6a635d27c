package abs.bpa.dao.rest.response;

/**
 * Reply of shortProduct, carrying nothing beyond the inherited error code.
 */
public class BPAShortageResponseDTO extends BPABaseResponseDTO {
}
