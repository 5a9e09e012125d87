// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ChunkMap: which players see a chunk.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.ChunkPos;

public class ChunkMap {
    private static final int VIEW_DISTANCE = 10;
    private final ServerLevel level;

    ChunkMap(ServerLevel level) {
        this.level = level;
    }

    /** getPlayers(ChunkPos, boundaryOnly): players whose view distance reaches the chunk */
    public List<ServerPlayer> m_183262_(ChunkPos pos, boolean boundaryOnly) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : level.m_6907_()) {
            ChunkPos pc = new ChunkPos(p.m_20183_());
            int d = Math.max(Math.abs(pc.f_45578_ - pos.f_45578_), Math.abs(pc.f_45579_ - pos.f_45579_));
            if (boundaryOnly ? d == VIEW_DISTANCE : d <= VIEW_DISTANCE) out.add(p);
        }
        return out;
    }
}
