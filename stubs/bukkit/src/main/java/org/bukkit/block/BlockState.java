// Stand-in for the Bukkit API, which no registry here serves: only the members that MikuMSP, the
// MikuCore and MikuSwitch stand-ins, the example and the tests call.
package org.bukkit.block;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;

public class BlockState {
    private final Block block;
    private final Map<String, MetadataValue> metadata = new HashMap<>();

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    /** The state is the block's own here, so there is nothing to write back. */
    public boolean update() {
        return true;
    }

    public World getWorld() {
        return block.getWorld();
    }

    public void setMetadata(String key, MetadataValue value) {
        metadata.put(key, value);
    }

    public List<MetadataValue> getMetadata(String key) {
        return metadata.containsKey(key) ? List.of(metadata.get(key)) : List.of();
    }
}
