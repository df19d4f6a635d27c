/*
 * Reply of logout, carrying nothing beyond the inherited error code.
 */
package abs.bpa.dao.rest.response;

public class BPALogoutResponseDTO extends BPABaseResponseDTO {
}
