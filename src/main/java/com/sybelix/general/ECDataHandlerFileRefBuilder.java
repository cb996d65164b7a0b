/*
 * Turns '@'-separated strings into ECDataHandlerFileRef objects, and reports that class and its
 * identifier to the file-reference builder machinery.
 */
package com.sybelix.general;

import com.kronotek.ecable.utils.ECDataHandlerFileRef;
import com.sparescripts.utils.filereference.AbstractFileReference;
import com.sparescripts.utils.filereference.FileReferenceBuilder;

public class ECDataHandlerFileRefBuilder extends FileReferenceBuilder {

    public Class buildsClass() {
        return ECDataHandlerFileRef.class;
    }

    public AbstractFileReference buildReference(String stringRep) {
        // Example: "a@b@c" builds ECDataHandlerFileRef("c", "b"), with the third and second parts
        // in that order. Fewer than three parts gives null, and parts after the third are ignored.
        String[] parts = stringRep.split("@");
        if (parts.length < 3) {
            return null;
        }
        return new ECDataHandlerFileRef(parts[2], parts[1]);
    }

    public String identifierType() {
        return ECDataHandlerFileRef.identifier;
    }
    
}
