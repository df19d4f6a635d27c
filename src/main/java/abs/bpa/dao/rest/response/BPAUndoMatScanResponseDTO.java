/*
 * Reply of undoMatScan, carrying nothing beyond the inherited error code.
 */
package abs.bpa.dao.rest.response;

public class BPAUndoMatScanResponseDTO extends BPABaseResponseDTO {
}
