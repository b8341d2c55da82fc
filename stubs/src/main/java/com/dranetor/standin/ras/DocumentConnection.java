// Stand-in for the report application server's document connection: answers each post from what it carries.
// The core result (class "RS") gives back the request's cookie; the processing result is the processing
// request; the data is the document the connection was opened with, then the request's data. free() closes it.
package com.dranetor.standin.ras;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionPOA;

class DocumentConnection extends BlockingDocumentConnectionPOA
{
    private final byte[] m_document;

    DocumentConnection(String connectionRequest, byte[] document)
    {
        m_document = document;
    }

    public void post(String intfName, String serializedInputParameters, byte[] bIn, StringHolder serializedOutputParameters,
        StringHolder bSerializeOutput, SeqOctetHolder bOut) throws oca_abuse
    {
        PropertyBag request = new PropertyBag();
        WireOb3Unpacker unpacker = new WireOb3Unpacker();
        unpacker.initialize(intfName);
        request.unpack(unpacker);
        if (!"RQ".equals(request.getString("CLSID")))
            throw new oca_abuse(3, "Not a core request: " + request.getString("CLSID"));

        PropertyBag result = new PropertyBag();
        result.setProperty("CLSID", "RS");
        result.setProperty("C", request.getString("C") == null ? "" : request.getString("C"));
        result.setProperty("S", Boolean.FALSE);
        result.setProperty("A", Boolean.FALSE);
        serializedOutputParameters.value = new WireOb3Packer().pack(result, 0, 0, false);
        bSerializeOutput.value = serializedInputParameters;
        byte[] data = new byte[m_document.length + bIn.length];
        System.arraycopy(m_document, 0, data, 0, m_document.length);
        System.arraycopy(bIn, 0, data, m_document.length, bIn.length);
        bOut.value = data;
    }

    public void free()
    {
        ORB.init().deactivate(this);
    }
}
