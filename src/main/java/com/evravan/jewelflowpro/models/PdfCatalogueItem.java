/*
 * A read-only PDF catalogue entry: three private text fields with getters, but no setters and no
 * constructor arguments.
 */
package com.evravan.jewelflowpro.models;

public class PdfCatalogueItem {
    private String file_display_name;
    private String file_name_saved;
    private String pdf_icon;

    public String getFile_display_name() {
        return file_display_name;
    }

    public String getFile_name_saved() {
        return file_name_saved;
    }

    public String getPdf_icon() {
        return pdf_icon;
    }
}
