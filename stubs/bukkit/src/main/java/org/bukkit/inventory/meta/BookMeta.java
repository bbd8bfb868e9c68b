// Stand-in for the Bukkit API, which no registry here serves: only the members that MikuMSP, the
// MikuCore and MikuSwitch stand-ins, the example and the tests call.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookMeta extends ItemMeta {
    private final List<String> pages = new ArrayList<>();

    public int getPageCount() {
        return pages.size();
    }

    /** Pages are numbered from 1. */
    public String getPage(int page) {
        return pages.get(page - 1);
    }

    public void addPage(String... pages) {
        this.pages.addAll(Arrays.asList(pages));
    }
}
