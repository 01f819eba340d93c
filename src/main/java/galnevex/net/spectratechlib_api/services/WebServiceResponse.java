/*
 * Callback with a start notice, a typed success result and an error object.
 */
package galnevex.net.spectratechlib_api.services;

import galnevex.net.spectratechlib_api.dtos.WebServiceError;

public interface WebServiceResponse<T>
{
    public void onExecuting();

    public void onResponse(T response);

    public void onError(WebServiceError webServiceError);
}
