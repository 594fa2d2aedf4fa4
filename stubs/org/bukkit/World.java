package org.bukkit;

/** Stand-in for the host's API: a world, with as many loaded chunks as the stand-in server was told. */
public class World {
	private Chunk[] chunks = new Chunk[0];

	public void setLoadedChunks(int count) {
		chunks = new Chunk[count];
		for (int i = 0; i < count; i++)
			chunks[i] = new Chunk();
	}

	public Chunk[] getLoadedChunks() {
		return chunks;
	}
}
