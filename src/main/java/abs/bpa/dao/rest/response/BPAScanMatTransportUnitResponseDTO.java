/*
 * Reply of scanMatTransportUnit, carrying nothing beyond the inherited error code.
 */
package abs.bpa.dao.rest.response;

public class BPAScanMatTransportUnitResponseDTO extends BPABaseResponseDTO {
}
