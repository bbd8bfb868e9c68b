/*
 * Moves a MovingCart at its next speed, by rail physics up to 30 blocks per second and by repeated
 * teleport hops above that. A hop is taken only when the blocks along the x and z path are rail
 * and no sign near the path asks for a different speed or is a switch sign; otherwise the cart
 * falls back to physics. Continuous hopping reschedules itself every delay ticks while the cart
 * stays alive and its dynamic stamp is unchanged, so a newer sign ends an old chain.
 */
package me.galvevan.mikumsp;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Container;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.util.Vector;

public class CartEngine implements Listener {
	/**
	 * Set by the constructor; every static method reads the config through it, so an instance must
	 * exist before run is called.
	 */
	static Main plugin;

	public CartEngine(Main instance) {
		plugin = instance;
	}

	/**
	 * With cont true hopping repeats until stopped; Dynamic passes false so each ramp step makes
	 * one hop and schedules its own next step.
	 */
	public static void run(final MovingCart cart, boolean cont) {
		final double vfBPS = cart.getNextSpeed();
		if (vfBPS <= plugin.getConfig().getDouble("cap")) {
			// Speeds of 0 or below do nothing; e.g. 20 uses physics and 60 uses hops, both only
			// within the cap.
			if ((0 < vfBPS) && (vfBPS <= 30)) {
				normalrun(cart);
			}
			if (30 < vfBPS) {
				tprun(cart, cont);
			}
		}
	}

	public static void normalrun(final MovingCart cart) {
		double targetSpeed = cart.getNextSpeed();
		double cap = plugin.getConfig().getDouble("cap");
		if ((0 < targetSpeed) && (targetSpeed <= cap)) {
			// Converts blocks per second to blocks per tick, e.g. 20 becomes 1.0.
			cart.getMinecart().setMaxSpeed(targetSpeed * 0.05);
			if (cart.getState() != "o") {
				// A directional state also pushes the cart along the vector
				// MinecartUtil.StatetoVector returns for it with 20.
				cart.getMinecart().setVelocity(MinecartUtil.StatetoVector(cart, 20));
			}
		}
	}

	public static void tprun(final MovingCart cart, boolean cont) {
		final long DynamicParityID = cart.getDynamicParityID();
		double cap = plugin.getConfig().getDouble("cap");
		int delay = plugin.getConfig().getInt("delay");
		double nextSpeed = cart.getNextSpeed();
		if ((0 < nextSpeed) && (nextSpeed <= cap)) {
			// Max speed 0 keeps physics from moving the cart between hops.
			cart.getMinecart().setMaxSpeed(0);
			// One hop covers delay ticks of travel, e.g. 60 blocks per second with delay 2 moves 3
			// blocks.
			double tpdistance = (nextSpeed / 20.0) * delay;

			/* Displacement calculation */
			Location current = cart.getMinecart().getLocation();
			MinecartUtil.StatetoVector(cart, tpdistance);
			Vector delta = MinecartUtil.StatetoVector(cart, tpdistance);
			Location next = cart.getMinecart().getLocation();
			next.add(delta);
			if (plugin.getConfig().getBoolean("debug") == true) {
				System.out.println("Current location is " + current);
				System.out.println("Next location is " + next);
			}
			/* rail test */

			Material[] rail = { Material.ACTIVATOR_RAIL, Material.POWERED_RAIL, Material.DETECTOR_RAIL,
					Material.RAILS };
			int oldx = cart.getMinecart().getLocation().getBlockX();
			int oldy = cart.getMinecart().getLocation().getBlockY();
			int oldz = cart.getMinecart().getLocation().getBlockZ();
			int newx = next.getBlockX();
			int newy = next.getBlockY();
			int newz = next.getBlockZ();
			boolean norailtest = false;

			// Each x in the array from Util.arrayfromnumberplusminusc is checked at the cart's
			// current y and z, and the z values are checked at the cart's x; one non-rail block
			// blocks the hop.
			int[] test1 = Util.arrayfromnumberplusminusc(oldx, newx, 0);
			for (int i : test1) {
				Location miku = cart.getMinecart().getLocation();
				miku.setX(i);
				Material railtest_material = miku.getBlock().getType();
				boolean blockisrail = false;
				for (Material railType : rail) {
					if (railtest_material.equals(railType)) {
						blockisrail = true;
					}
				}
				if (blockisrail == false) {
					norailtest = true;

				}
			}
			int[] test2 = Util.arrayfromnumberplusminusc(oldz, newz, 0);
			for (int i : test2) {
				Location miku = cart.getMinecart().getLocation();
				miku.setZ(i);
				Material railtest_material = miku.getBlock().getType();
				boolean blockisrail = false;
				for (Material railType : rail) {
					if (railtest_material.equals(railType)) {
						blockisrail = true;
					}
				}
				if (blockisrail == false) {
					norailtest = true;
				}
			}

			/* signtest */
			boolean signtest = false;
			// A [speed] sign or matching [tagspeed] page whose speed differs from the target, or
			// any switch sign, blocks the hop; tag signs met here are applied on the spot.
			int[] testx = Util.arrayfromnumberplusminusc(oldx, newx, 1);
			int[] testy = Util.arrayfromnumberplusminusc(oldy, newy, 2);
			int[] testz = Util.arrayfromnumberplusminusc(oldz, newz, 1);
			for (int blockx : testx) {
				for (int blocky : testy) {
					for (int blockz : testz) {
						Block block = cart.getMinecart().getWorld().getBlockAt(blockx, blocky, blockz);
						Sign sign = null;
						boolean isSign = false;
						try {
							sign = (Sign) block.getState();
							isSign = true;
						} catch (Exception e) {
							isSign = false;
						}
						if (isSign == true) {
							String[] text = sign.getLines();
							if (text[0].equalsIgnoreCase("[speed]")) {
								// The sign's speed is computed as in the move handler; only an
								// equal value lets the hop go on.
								if ((Util.data(text[1]) / MinecartUtil.Line2Unit(text[1])) != cart.getTargetSpeed()) {
									signtest = true;
								}

							}
							if ((text[0].equalsIgnoreCase("[tagspeed]"))) {
								double x = 0;
								double y = 0;
								double z = 0;
								boolean error = false;
								try {
									x = Double.parseDouble(sign.getLine(1));
								} catch (Exception ex) {
									sign.setLine(1, "INVALID X");
									error = true;
								}
								try {
									y = Double.parseDouble(sign.getLine(2));
								} catch (Exception ex) {
									sign.setLine(2, "INVALID Y");
									error = true;
								}
								try {
									z = Double.parseDouble(sign.getLine(3));
								} catch (Exception ex) {
									sign.setLine(3, "INVALID Z");
									error = true;
								}
								if (error == true)
									sign.update();
								if (error == false) {
									sign.getWorld().getBlockAt(blockx, blocky + 2, blockz);
									Block c = sign.getWorld().getBlockAt((int) x, (int) y, (int) z);
									Container ch = null;
									boolean error2 = true;
									try {
										ch = (Container) c.getState();
										error2 = false;
									} catch (Exception e) {
										error2 = true;
									}

									if (error2 == false) {
										boolean booksCopied = true;
										int bookcap = plugin.getConfig().getInt("maxbooks");
										ItemStack[] books = new ItemStack[bookcap];
										try {
											ItemStack[] allbooks = ch.getInventory().getStorageContents();
											System.arraycopy(allbooks, 0, books, 0, bookcap);
										} catch (Exception e) {
											booksCopied = false;
										}
										if (booksCopied == true) {
											for (ItemStack book : books) {
												boolean isBook = false;
												try {
													if (book.getType().equals(Material.WRITTEN_BOOK)
															|| book.getType().equals(Material.BOOK_AND_QUILL)) {
														isBook = true;
													}
												} catch (Exception e) {
													isBook = false;
												}
												if (isBook == true) {
													BookMeta bk = (BookMeta) book.getItemMeta();
													int maxpages = plugin.getConfig().getInt("maxpages");
													String[] pages = new String[Math.min(maxpages, bk.getPageCount())];
													for (int i = 0; i < pages.length; i++) {
														pages[i] = bk.getPage((i + 1));
													}
													for (String i : pages) {
														String datacollection = " ";
														String tag = " ";
														boolean pageerror = false;
														try {
															String[] temp = i.split(":");
															tag = temp[0];
															datacollection = temp[1];
														} catch (Exception e) {
															pageerror = true;
														}
														if (pageerror == false) {
															for (String s : cart.getMinecart().getScoreboardTags()) {
																if (s.equals(tag)) {
																	String[] temp = datacollection.split(";");

																	if ((Util.data(temp[0])
																			/ MinecartUtil.Line2Unit(temp[0])) != cart
																					.getTargetSpeed()) {
																		signtest = true;
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
							if (text[0].equalsIgnoreCase("[addtag]")) {
								try {
									cart.getMinecart().addScoreboardTag(text[1]);
								} catch (Exception e) {

								}
								try {
									cart.getMinecart().addScoreboardTag(text[2]);
								} catch (Exception e) {

								}
								try {
									cart.getMinecart().addScoreboardTag(text[3]);
								} catch (Exception e) {

								}
							}
							if (text[0].equalsIgnoreCase("[removetag]")) {
								try {
									cart.getMinecart().removeScoreboardTag(text[1]);
								} catch (Exception e) {

								}
								try {
									cart.getMinecart().removeScoreboardTag(text[2]);
								} catch (Exception e) {

								}
								try {
									cart.getMinecart().removeScoreboardTag(text[3]);
								} catch (Exception e) {

								}
							}
							if (text[0].equalsIgnoreCase("switch")) {
								signtest = true;
							}
						}

					}
				}
			}

			/* EXEC teleport and relaunch */
			if ((norailtest == false) && (signtest == false) && (cart.getMinecart().isDead() == false)) {
				// A cart carrying a player is moved by a console tp command selecting minecarts
				// within 1 block of its coordinates, and the command is printed; other carts are
				// teleported directly.
				if (cart.getMinecart().getPassenger() instanceof Player) {
					String command = "minecraft:tp @e[type=minecraft:minecart," + "x="
							+ cart.getMinecart().getLocation().getX() + ",y="
							+ cart.getMinecart().getLocation().getY() + ",z="
							+ cart.getMinecart().getLocation().getZ() + ",distance=..1" + "]" + " " + next.getX() + " "
							+ next.getY() + " " + next.getZ();
					System.out.println(command);
					Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
				} else {
					cart.getMinecart().teleport(next);
				}
				// Next hop after delay ticks, only while cont is set, the cart is alive and no newer
				// sign has set a new dynamic stamp.
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					@Override
					public void run() {
						if ((cont == true) && (cart.getMinecart().isDead() == false)
								&& (cart.getDynamicParityID() == DynamicParityID)) {
							tprun(cart, true);
						}
					}
				}, delay);
			} else {
				// A blocked hop leaves the cart to physics at its next speed and schedules no
				// further hop, so this chain ends.
				normalrun(cart);
			}
		}

	}
}
