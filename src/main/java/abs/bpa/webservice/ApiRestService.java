/*
 * Declares the Retrofit endpoints as one interface that RetrofitClient turns into a proxy. Each
 * method returns an unexecuted Call; enqueue or execute sends the POST, and Gson maps the reply.
 * Because wsPath is marked encoded, its slashes stay as path separators instead of being escaped,
 * so "/abs/rest/bpa" gives "/abs/rest/bpa/login", resolved against the base URL. Several endpoints
 * share types: the three packing-line lists reuse one reply, and returnMat,
 * getProductsForStockRoomLocation and returnProduct all answer with BPAReturnMatResponseDTO.
 */
package abs.bpa.webservice;

import abs.bpa.dao.rest.request.BPAAddReplacementMatRequestDTO;
import abs.bpa.dao.rest.request.BPABulkPackingRequestDTO;
import abs.bpa.dao.rest.request.BPACompletePackingRequestDTO;
import abs.bpa.dao.rest.request.BPADeliveryDayRequestDTO;
import abs.bpa.dao.rest.request.BPAFullyPackProductRequestDTO;
import abs.bpa.dao.rest.request.BPAProcessScanMatForPack2RequestDTO;
import abs.bpa.dao.rest.request.BPAReturnMatRequestDTO;
import abs.bpa.dao.rest.request.BPAReturnProductRequestDTO;
import abs.bpa.dao.rest.request.BPAScanCustomerLogoMatRequestDTO;
import abs.bpa.dao.rest.request.BPAScanMatRequestDTO;
import abs.bpa.dao.rest.request.BPAScanMatTransportUnitRequestDTO;
import abs.bpa.dao.rest.request.BPAScanMatsForPack2RequestDTO;
import abs.bpa.dao.rest.request.BPAShortPack2Request;
import abs.bpa.dao.rest.request.BPAShortageRequestDTO;
import abs.bpa.dao.rest.request.BPAStoreMatRequestDTO;
import abs.bpa.dao.rest.request.BPAUndoMatScanRequestDTO;
import abs.bpa.dao.rest.request.RestMobileDeviceInfoDTO;
import abs.bpa.dao.rest.response.BPAAddReplacementMatResponseDTO;
import abs.bpa.dao.rest.response.BPABulkPackingLineReponseDTO;
import abs.bpa.dao.rest.response.BPACompletePackingResponseDTO;
import abs.bpa.dao.rest.response.BPADeliveryDaysResponseDTO;
import abs.bpa.dao.rest.response.BPAFullyPackProductResponseDTO;
import abs.bpa.dao.rest.response.BPALoginResponseDTO;
import abs.bpa.dao.rest.response.BPALogoutResponseDTO;
import abs.bpa.dao.rest.response.BPAProcessScanMatForPack2ResponseDTO;
import abs.bpa.dao.rest.response.BPAReturnMatResponseDTO;
import abs.bpa.dao.rest.response.BPARoutesResponseDTO;
import abs.bpa.dao.rest.response.BPAScanCustomerLogoMatResponseDTO;
import abs.bpa.dao.rest.response.BPAScanMatResponseDTO;
import abs.bpa.dao.rest.response.BPAScanMatTransportUnitResponseDTO;
import abs.bpa.dao.rest.response.BPAScanMatsForPack2ResponseDTO;
import abs.bpa.dao.rest.response.BPAShortPack2Response;
import abs.bpa.dao.rest.response.BPAShortageResponseDTO;
import abs.bpa.dao.rest.response.BPAStoreMatResponseDTO;
import abs.bpa.dao.rest.response.BPAUndoMatScanResponseDTO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * REST calls of the server: each one posts its JSON body to wsPath + "/" + the method name, where
 * wsPath is BulkPackingAssistantApp.getWSPath().
 */
public interface ApiRestService {

	/**
	 * Reports a shortage on a packing line; the reply holds only the error code.
	 */
	@POST("{wsPath}/shortProduct")
	Call<BPAShortageResponseDTO> shortProduct(@Path(value = "wsPath", encoded = true) String wsPath, @Body BPAShortageRequestDTO body);

	/**
	 * Marks a product as fully packed; only the error code comes back.
	 */
	@POST("{wsPath}/fullyPackProduct")
	Call<BPAFullyPackProductResponseDTO> fullyPackProduct(@Path(value = "wsPath", encoded = true) String wsPath, @Body BPAFullyPackProductRequestDTO body);

	/**
	 * Takes the same request type as scanCustomerLogoMat and returns the same reply type, so both
	 * replies parse scanType and matIdCode.
	 */
	@POST("{wsPath}/updateCustomerLogoMatRecords")
	Call<BPAScanCustomerLogoMatResponseDTO> updateCustomerLogoMatRecords(@Path(value = "wsPath", encoded = true) String wsPath, @Body BPAScanCustomerLogoMatRequestDTO body);

	/**
	 * Scans a customer logo mat; the reply carries a scan type and the mat's id code.
	 */
	@POST("{wsPath}/scanCustomerLogoMat")
	Call<BPAScanCustomerLogoMatResponseDTO> scanCustomerLogoMat(@Path(value = "wsPath", encoded = true) String wsPath, @Body BPAScanCustomerLogoMatRequestDTO body);

	/**
	 * Finishes the packing; the reply carries only the error code.
	 */
	@POST("{wsPath}/completePacking")
	Call<BPACompletePackingResponseDTO> completePacking(@Path(value = "wsPath", encoded = true) String wsPath, @Body BPACompletePackingRequestDTO body);

	/**
	 * Returns the logo-mat lines of a route, parsed into the same list-and-finished-flag reply as
	 * the two calls below.
	 */
	@POST("{wsPath}/getBulkPackingLogoMats")
	Call<BPABulkPackingLineReponseDTO> getBulkPackingLogoMats(@Path(value = "wsPath", encoded = true) String wsPath, @Body BPABulkPackingRequestDTO body);

	/**
	 * Uses the same request and reply types as the logo-mat and BPA2 variants; only the endpoint
	 * name differs.
	 */
	@POST("{wsPath}/getBulkPackingLines")
	Call<BPABulkPackingLineReponseDTO> getBulkPackingLines(@Path(value = "wsPath", encoded = true) String wsPath, @Body BPABulkPackingRequestDTO body);

	/**
	 * Returns the line list for the second packing flow from its own endpoint.
	 */
	@POST("{wsPath}/getBulkPackingLinesForBPA2")
	Call<BPABulkPackingLineReponseDTO> getBulkPackingLinesForBPA2(@Path(value = "wsPath", encoded = true) String wsPath, @Body BPABulkPackingRequestDTO body);

	/**
	 * Undoes a mat scan; the reply holds only the error code.
	 */
	@POST("{wsPath}/undoMatScan")
	Call<BPAUndoMatScanResponseDTO> undoMatScan(@Path(value = "wsPath", encoded = true) String wsPath, @Body BPAUndoMatScanRequestDTO body);

	/**
	 * Adds a replacement mat; the reply holds only the error code.
	 */
	@POST("{wsPath}/addReplacementMat")
	Call<BPAAddReplacementMatResponseDTO> addReplacementMat(@Path(value = "wsPath", encoded = true) String wsPath, @Body BPAAddReplacementMatRequestDTO body);

	/**
	 * Reports a shortage in the second packing flow; its request and reply types lack the DTO
	 * suffix the others carry.
	 */
	@POST("{wsPath}/shortProductForPack2")
	Call<BPAShortPack2Response> shortProductForPack2(@Path(value = "wsPath", encoded = true) String wsPath, @Body BPAShortPack2Request body);

	/**
	 * The reply gives the mat id code and a unique item id.
	 */
	@POST("{wsPath}/scanMatsForPack2")
	Call<BPAScanMatsForPack2ResponseDTO> scanMatsForPack2(@Path(value = "wsPath", encoded = true) String wsPath, @Body BPAScanMatsForPack2RequestDTO body);

	/**
	 * Processes a scanned mat in the second flow; the reply holds only the error code.
	 */
	@POST("{wsPath}/processScanMatForPack2")
	Call<BPAProcessScanMatForPack2ResponseDTO> processScanMatForPack2(@Path(value = "wsPath", encoded = true) String wsPath, @Body BPAProcessScanMatForPack2RequestDTO body);

	/**
	 * Answers with the shared return-mat reply type, also used by getProductsForStockRoomLocation
	 * and returnProduct.
	 */
	@POST("{wsPath}/returnMat")
	Call<BPAReturnMatResponseDTO> returnMat(@Path(value = "wsPath", encoded = true) String wsPath, @Body BPAReturnMatRequestDTO body);

	/**
	 * Sends the same request type as returnMat to a different endpoint.
	 */
	@POST("{wsPath}/getProductsForStockRoomLocation")
	Call<BPAReturnMatResponseDTO> getProductsForStockRoomLocation(@Path(value = "wsPath", encoded = true) String wsPath, @Body BPAReturnMatRequestDTO body);

	/**
	 * Takes and returns the same types as storeMatInHiveLocation, so only the endpoint tells the
	 * two calls apart.
	 */
	@POST("{wsPath}/storeMat")
	Call<BPAStoreMatResponseDTO> storeMat(@Path(value = "wsPath", encoded = true) String wsPath, @Body BPAStoreMatRequestDTO body);

	/**
	 * Generic mat scan with its own request and reply types.
	 */
	@POST("{wsPath}/scanMat")
	Call<BPAScanMatResponseDTO> scanMat(@Path(value = "wsPath", encoded = true) String wsPath, @Body BPAScanMatRequestDTO body);

	/**
	 * Login and logout are the only calls whose body is the device-info bean itself.
	 */
	@POST("{wsPath}/login")
	Call<BPALoginResponseDTO> login(@Path(value = "wsPath", encoded = true) String wsPath, @Body RestMobileDeviceInfoDTO body);

	@POST("{wsPath}/logout")
	Call<BPALogoutResponseDTO> logout(@Path(value = "wsPath", encoded = true) String wsPath, @Body RestMobileDeviceInfoDTO body);

	/**
	 * Takes the same delivery-day request as getRoutes; this call lists the days, and getRoutes
	 * lists the routes.
	 */
	@POST("{wsPath}/getDeliveryDays")
	Call<BPADeliveryDaysResponseDTO> getDeliveryDays(@Path(value = "wsPath", encoded = true) String wsPath, @Body BPADeliveryDayRequestDTO body);

	@POST("{wsPath}/getRoutes")
	Call<BPARoutesResponseDTO> getRoutes(@Path(value = "wsPath", encoded = true) String wsPath, @Body BPADeliveryDayRequestDTO body);

	/**
	 * Transport-unit scan of a mat; the reply holds only the error code.
	 */
	@POST("{wsPath}/scanMatTransportUnit")
	Call<BPAScanMatTransportUnitResponseDTO> scanMatTransportUnit(@Path(value = "wsPath", encoded = true) String wsPath, @Body BPAScanMatTransportUnitRequestDTO body);

	@POST("{wsPath}/storeMatInHiveLocation")
	Call<BPAStoreMatResponseDTO> storeMatInHiveLocation(@Path(value = "wsPath", encoded = true) String wsPath, @Body BPAStoreMatRequestDTO body);

	/**
	 * Returns a product and answers with the return-mat reply type.
	 */
	@POST("{wsPath}/returnProduct")
	Call<BPAReturnMatResponseDTO> returnProduct(@Path(value = "wsPath", encoded = true) String wsPath, @Body BPAReturnProductRequestDTO body);
}
