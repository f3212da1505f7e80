/*
 * Bundles several JSON-RPC commands into one POST. addCommand formats each template and stores the
 * result. buildBody ignores its own arguments and joins the stored strings into a JSON array.
 * parseResponse fails on a parse error, a null list, or the first entry that carries an error.
 */
package app.rpc;

import com.zendezo.fourhead.xbmc.response.GenericResponse;

import api.couchpotato.MediaUtils;
import app.error.SourceException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BatchRequest extends XbmcJsonRpcRequest<String> {

    public List<String> commands = new ArrayList<>();

    public BatchRequest() {
        // Template id 0 makes XbmcJsonRpcRequest.buildUrl leave out the request query parameter,
        // so the commands travel only in the body.
        super(0, String.class);
    }

    public void addCommand(int uriTemplateId, Object... args) {        
        String route = MediaUtils.getFormattedString(uriTemplateId, args);
        commands.add(route);
    }

    @Override
    public String buildBody(int uriTemplateId, Object[] args) {
        // Example: commands "a" and "b" give "[a,b]"; no commands gives "[]".
        StringBuilder buf = new StringBuilder("[");
        for (Iterator<String> it = commands.iterator(); it.hasNext();) {
            buf.append(it.next());
            if (it.hasNext()) {
                buf.append(",");
            }
        }
        buf.append("]");
        return buf.toString();
    }

    @Override
    public Object parseResponse(InputStream stream, Class<?> resultType) throws SourceException {
        List<GenericResponse> list = null;
        try {
            list = MediaUtils.parseStreamList(stream, GenericResponse.class);
        }
        catch (Exception ex) {
            throw new SourceException(SourceException.Provider.XBMC_WEB, SourceException.ErrorKind.PARSING, ex);
        }
        
        if (list == null) {
            throw new SourceException(SourceException.Provider.XBMC_WEB, SourceException.ErrorKind.SERVER);
        }
        
        // A single failed entry fails the whole batch, even when earlier entries succeeded.
        for (GenericResponse response : list) {
            if (response.error != null) {
                throw new SourceException(SourceException.Provider.XBMC_WEB, SourceException.ErrorKind.SERVER, response.error.code);
            }
        }
        return list;
    }
}
