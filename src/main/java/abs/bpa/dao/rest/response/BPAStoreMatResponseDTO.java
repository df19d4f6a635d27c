/*
 * Reply of both storeMat and storeMatInHiveLocation, carrying nothing beyond the inherited error
 * code.
 */
package abs.bpa.dao.rest.response;

public class BPAStoreMatResponseDTO extends BPABaseResponseDTO {
}
