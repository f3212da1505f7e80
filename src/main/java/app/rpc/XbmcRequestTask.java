/*
 * Lets callers run a single JSON-RPC call as an HttpCallAsyncTask by building the
 * XbmcJsonRpcRequest from a template id and result type.
 */
package app.rpc;

import app.adapter.HttpCallAsyncTask;

/**
 * Calls the XBMC JSONRPC API
 */
public class XbmcRequestTask<Result> extends HttpCallAsyncTask<Object, Void, Result> {

    public XbmcRequestTask(int uriTemplateId, Class<Result> resultType) {
        super(new XbmcJsonRpcRequest<Result>(uriTemplateId, resultType));
    }
}
