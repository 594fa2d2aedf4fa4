/*
 * Checks Player's ping average: 0 with no pings, and (1000 + 15) / 2 = 507.5 rounded to 508. After
 * 299 more pings of 15 the 1000 has left the 300-ping window, so the average is 15.
 */
package com.aldazo.minecraftRemoteAdmin.bukkit.variables;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PlayerTest {
	@Test
	void averageIsRoundedOverTheLast300Pings() {
		Player p = new Player("Steve", "10.0.0.1");
		assertEquals(0, p.getAvgPing());
		p.addPing(1000);
		p.addPing(15);
		assertEquals(508, p.getAvgPing());
		for (int i = 0; i < 299; i++)
			p.addPing(15);
		assertEquals(15, p.getAvgPing());
		assertEquals(15, p.getLastPing());
	}
}
