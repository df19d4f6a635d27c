/*
 * Reply of processScanMatForPack2, carrying nothing beyond the inherited error code.
 */
package abs.bpa.dao.rest.response;

public class BPAProcessScanMatForPack2ResponseDTO extends BPABaseResponseDTO {
}
