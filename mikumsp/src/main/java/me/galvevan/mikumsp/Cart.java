/*
 * Watches minecarts and reacts to command signs near them. Creating a minecart registers a
 * MovingCart with default speed and state. Each move of a registered cart scans the blocks around
 * it, applies tag signs at once, and folds every speed request from [speed] signs and tag-matched
 * books behind [tagspeed] signs into one result. That result goes to CartEngine.run for an instant
 * change or to Dynamic.Dyn for a stepped one. Parity stamps kept in sign metadata and compared
 * with the cart's own stamp stop a sign from firing again while the cart is still beside it.
 */
package me.galvevan.mikumsp;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Container;
import org.bukkit.block.Sign;
import org.bukkit.entity.Minecart;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.vehicle.VehicleCreateEvent;
import org.bukkit.event.vehicle.VehicleMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.metadata.FixedMetadataValue;

public class Cart implements Listener {
	/**
	 * Offsets of the 3 by 5 by 3 box, 45 blocks in all, scanned around the cart's block on each
	 * move, reaching two blocks up and down.
	 */
	int[] xmodifier = { -1, 0, 1 };
	int[] ymodifier = { -2, -1, 0, 1, 2 };
	int[] zmodifier = { -1, 0, 1 };
	int blockx;
	int blocky;
	int blockz;
	Block block;
	MovingCart cart;
	/** The MovingCart of each created minecart; a move event handles the cart that moved. */
	HashMap<Minecart, MovingCart> carts = new HashMap<Minecart, MovingCart>();
	double vf;
	public static Main plugin;

	public Cart(Main instance) {
		plugin = instance;
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onVehicleCreate(VehicleCreateEvent event) {
		if (event.getVehicle() instanceof Minecart) {
			cart = new MovingCart((Minecart) event.getVehicle());
			carts.put((Minecart) event.getVehicle(), cart);
			// Speeds are kept in blocks per second; Bukkit's max speed is per tick, so the default
			// 0.4 becomes 8, and CartEngine multiplies by 0.05 to convert back.
			cart.setCurrentSpeed(cart.getMinecart().getMaxSpeed() * 20);
			cart.setTargetSpeed(cart.getMinecart().getMaxSpeed() * 20);
			cart.setNextSpeed(cart.getMinecart().getMaxSpeed() * 20);
			// State "o" makes CartEngine.normalrun leave the velocity alone; only e, s, w and n
			// give a push.
			cart.setState("o");
			// The creation time is the cart's first stamp, which no sign holds yet, so the first
			// sign it reaches fires.
			cart.setParityID(System.currentTimeMillis());
			// Every cart starts with this tag, so book pages keyed "default" apply to carts that
			// were never tagged.
			cart.getMinecart().addScoreboardTag("default");
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onVehicleMove(VehicleMoveEvent event) {
		if (event.getVehicle() instanceof Minecart) {
			// A cart placed before the plugin was enabled has no MovingCart and is left alone.
			cart = carts.get(event.getVehicle());
			if (cart == null)
				return;
			if (plugin.getConfig().getBoolean("debug") == true) {
				System.out.println("MaxSpeed of cart is " + (cart.getMinecart().getMaxSpeed()));
				System.out.println("Current Velocity of cart is " + (cart.getMinecart().getVelocity()));
			}
			// Speed, state and tick agreed by all signs that fire during this one scan, kept as
			// strings; slot 0 stays null when none fires.
			String[] cartsetdata = new String[3];
			// Set when a sign in range already carries the cart's stamp, meaning the cart is still
			// next to a sign it fired.
			boolean parity = false;
			for (int dx : xmodifier) {
				for (int dy : ymodifier) {
					for (int dz : zmodifier) {
						blockx = cart.getMinecart().getLocation().getBlockX() + (dx);
						blocky = cart.getMinecart().getLocation().getBlockY() + (dy);
						blockz = cart.getMinecart().getLocation().getBlockZ() + (dz);
						block = cart.getMinecart().getWorld().getBlockAt(blockx, blocky, blockz);
						boolean isSign = false;
						Sign sign = null;
						try {
							// The cast throws for any block that is not a sign, which is how
							// non-signs are skipped.
							sign = (Sign) block.getState();
							isSign = true;
						} catch (Exception e) {
							isSign = false;
						}
						boolean fires = false;
						if (isSign) {
							long SignParityID = -1L;
							try {
								// A sign without this metadata keeps -1 here and so fires; the
								// stamp stored in the catch is replaced just below.
								SignParityID = sign.getMetadata("ParityID").get(0).asLong();
							} catch (Exception e) {
								sign.setMetadata("ParityID",
										new FixedMetadataValue(plugin, System.currentTimeMillis()));
							}
							// A differing stamp means the cart has not fired this sign during its
							// current stay in range; sign and cart then share a fresh stamp, so
							// later move events match and skip it.
							if (SignParityID != cart.getParityID()) {
								long newParityID = System.currentTimeMillis();
								sign.setMetadata("ParityID", new FixedMetadataValue(plugin, newParityID));
								cart.setParityID(newParityID);
								fires = true;
							} else {
								fires = false;
								parity = true;
							}
						}
						if (fires) {
							String[] text = sign.getLines();
							cart.setX_Coordinate(blockx);
							cart.setY_Coordinate(blocky);
							cart.setZ_Coordinate(blockz);
							// Tag signs act as soon as they fire; each line is tried alone so one
							// failing line does not stop the others.
							if ((text[0].equalsIgnoreCase("[addtag]"))) {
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
							if ((text[0].equalsIgnoreCase("[removetag]"))) {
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
							boolean executeSpeed = false;
							// Speed field, state and tick field for this sign, read either from
							// its lines or from a book page.
							String[] data = new String[3];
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
										// Only the first maxbooks storage slots are read; if
										// maxbooks exceeds the slot count the copy throws and the
										// container is ignored.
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
													// At most maxpages pages are read, e.g. maxpages 10
													// with a 4-page book reads pages 1 to 4; pages are
													// numbered from 1.
													String[] pages = new String[Math.min(maxpages, bk.getPageCount())];
													for (int i = 0; i < pages.length; i++) {
														pages[i] = bk.getPage((i + 1));
													}
													for (String i : pages) {
														String datacollection = " ";
														String tag = " ";
														boolean pageerror = false;
														try {
															// A page reads tag:speed;state;tick; a page without
															// a colon is skipped, and text after a second colon
															// is dropped.
															String[] temp = i.split(":");
															tag = temp[0];
															datacollection = temp[1];
														} catch (Exception e) {
															pageerror = true;
														}
														if (pageerror == false) {
															// Each page whose tag the cart carries overwrites
															// data, so the last match wins; a missing state or
															// tick part keeps the earlier value.
															for (String s : cart.getMinecart().getScoreboardTags()) {
																if (s.equals(tag)) {
																	String[] temp = datacollection.split(";");
																	try {
																		data[0] = temp[0];
																	} catch (Exception e) {

																	}
																	try {
																		data[1] = temp[1];
																	} catch (Exception e) {

																	}
																	try {
																		data[2] = temp[2];
																	} catch (Exception e) {

																	}
																	executeSpeed = true;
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
							if ((text[0].equalsIgnoreCase("[speed]"))) {
								data[0] = text[1];
								data[1] = text[2];
								data[2] = text[3];
								executeSpeed = true;
							}
							if (executeSpeed == true) {
								/* Collect data */
								vf = Util.data(data[0]);

								/* process */
								double multiplier = MinecartUtil.Line2Unit(data[0]);
								// The number Util.data reads from the speed field, divided by the
								// factor MinecartUtil.Line2Unit gives for that field, is the
								// blocks-per-second value used below.
								double vfBPS = vf / multiplier;

								String state = "o";
								// A null state, as from a page without that part, throws here and
								// falls back to "o".
								try {
									state = data[1];
									state = state.toLowerCase();
								} catch (Exception e) {
									sign.setLine(2, "INVALID STATE");
									state = "o";
								}

								if ((state.equals("e")) || (state.equals("s")) || (state.equals("w"))
										|| (state.equals("n"))) {
								} else {
									state = "o";
								}

								int tick = 0;
								try {
									// Tick stays 0, an instant change, when Line3Process throws.
									tick = MinecartUtil.Line3Process(data[2], cart.getCurrentSpeed(), vfBPS);
								} catch (Exception e) {

								}

								if (cartsetdata[0] == null) {
									cartsetdata[0] = String.valueOf(vfBPS);
									cartsetdata[1] = state;
									cartsetdata[2] = String.valueOf(tick);
								} else {
									// Over several firing signs the lower speed and the longer
									// tick win, and a direction survives only against a different
									// direction; e.g. (10, e, 0) then (8, e, 40) gives (8, o, 40).
									double altvfBPS = Double.parseDouble(cartsetdata[0]);
									String altstate = cartsetdata[1];
									int alttick = Integer.parseInt(cartsetdata[2]);

									if (vfBPS < altvfBPS) {
										cartsetdata[0] = String.valueOf(vfBPS);
									}
									if (!(altstate.equals("o"))) {
										if (state.equals("o")) {
											cartsetdata[1] = "o";
										} else if (altstate.equals(state)) {
											cartsetdata[1] = "o";
										}
									}
									if (alttick < tick) {
										cartsetdata[2] = String.valueOf(tick);
									}
								}
							}
						}

					}
				}
			}
			/* Then, run. */

			if (cartsetdata[0] != null) {
				double vfBPS = Double.parseDouble(cartsetdata[0]);
				String state = cartsetdata[1];
				int tick = 0;
				try {
					tick = Integer.parseInt(cartsetdata[2]);
				} catch (Exception e) {

				}
				if (plugin.getConfig().getBoolean("debug") == true) {
					System.out.println("vfBPS : " + vfBPS);
					System.out.println("tick : " + tick);
				}
				// A speed above the configured cap is ignored, leaving target, state and stamps as
				// they were.
				if (vfBPS <= plugin.getConfig().getDouble("cap")) {
					/* Update values */

					cart.setTargetSpeed(vfBPS);
					cart.setState(state);
					/* Treat tick = 0 as special */

					if (tick == 0) {
						// A new dynamic stamp makes any hop chain or ramp still scheduled from an
						// older sign stop at its next check.
						cart.setCurrentSpeed(vfBPS);
						cart.setNextSpeed(vfBPS);
						long dynamicParityID = System.currentTimeMillis();
						cart.setDynamicParityID(dynamicParityID);
						CartEngine.run(cart, true);
					}

					if (tick > 0) {
						// Tick becomes a step count, e.g. 40 with delay 5 gives 8 steps; a tick
						// below delay rounds to 0 and Dynamic.Dyn jumps straight to the target.
						tick /= plugin.getConfig().getInt("delay");
						long dynamicParityID = System.currentTimeMillis();
						cart.setDynamicParityID(dynamicParityID);
						Dynamic.Dyn(cart, tick, dynamicParityID);
					}
				}
			} else {
				// With nothing firing and no sign still matching, the stamp is renewed, so a sign
				// fired earlier fires again on a later pass.
				if (parity == false)
					cart.setParityID(System.currentTimeMillis());
			}
		}

	}
}
