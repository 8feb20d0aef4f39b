/*
 * Builds an End City as a tree of template pieces grown at random from a fixed four-piece base.
 * findGenerationPoint picks a random rotation and a start height, and reads the size setting into
 * a CityScale. Its stub runs generateConnectedCity, which walks down the tree through
 * recursiveChildren. recursiveChildren dispatches to the four section generators, which call it
 * again for their branches. One GrowthState carries the scale limits and the shared counters for
 * sections started and ships placed through the whole walk. Pieces are gathered in lists and only
 * handed to the builder once the tree is finished.
 */
package com.zalletec.rangesworldgen;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.structures.EndCityPieces;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public final class ScaledEndCityStructure extends Structure {
	public static final MapCodec<ScaledEndCityStructure> CODEC = simpleCodec(ScaledEndCityStructure::new);
	/**
	 * Four bridge sockets on a tower piece, one per side, each pairing a turn relative to the
	 * tower's rotation with an offset in the tower's own frame.
	 */
	private static final BridgeAttachment[] TOWER_BRIDGES = new BridgeAttachment[] {
		new BridgeAttachment(Rotation.NONE, new BlockPos(1, -1, 0)),
		new BridgeAttachment(Rotation.CLOCKWISE_90, new BlockPos(6, -1, 1)),
		new BridgeAttachment(Rotation.COUNTERCLOCKWISE_90, new BlockPos(0, -1, 5)),
		new BridgeAttachment(Rotation.CLOCKWISE_180, new BlockPos(5, -1, 6))
	};
	/**
	 * Bridge sockets for a fat tower middle piece, with offsets spread further apart to match the
	 * wider piece.
	 */
	private static final BridgeAttachment[] FAT_TOWER_BRIDGES = new BridgeAttachment[] {
		new BridgeAttachment(Rotation.NONE, new BlockPos(4, -1, 0)),
		new BridgeAttachment(Rotation.CLOCKWISE_90, new BlockPos(12, -1, 4)),
		new BridgeAttachment(Rotation.COUNTERCLOCKWISE_90, new BlockPos(0, -1, 8)),
		new BridgeAttachment(Rotation.CLOCKWISE_180, new BlockPos(8, -1, 12))
	};

	public ScaledEndCityStructure(StructureSettings settings) {
		super(settings);
	}

	@Override
	public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
		Rotation rotation = Rotation.getRandom(context.random());
		BlockPos start = this.getLowestYIn5by5BoxOffset7Blocks(context, rotation);
		// Candidate starts whose sampled height is below 60 yield no city at all.
		if (start.getY() < 60) {
			return Optional.empty();
		}

		// The setting is read once per stub here and fixed for the whole city.
		CityScale scale = CityScale.forSetting(Config.END_CITY_SIZE.get());
		return Optional.of(new GenerationStub(start, builder -> generateConnectedCity(builder, start, rotation, context, scale)));
	}

	private static void generateConnectedCity(
		StructurePiecesBuilder builder,
		BlockPos start,
		Rotation rotation,
		GenerationContext context,
		CityScale scale
	) {
		List<StructurePiece> pieces = new ArrayList<>();
		StructureTemplateManager templates = context.structureTemplateManager();
		RandomSource random = context.random();
		// One GrowthState is shared by every recursive call, so its counters limit the city as a
		// whole rather than each branch.
		GrowthState state = new GrowthState(scale);

		EndCityPieces.EndCityPiece last = rootPiece(templates, start, rotation, "base_floor", true);
		pieces.add(last);
		last = addPiece(templates, pieces, last, new BlockPos(-1, 0, -1), "second_floor_1", rotation, false);
		last = addPiece(templates, pieces, last, new BlockPos(-1, 4, -1), "third_floor_1", rotation, false);
		last = addPiece(templates, pieces, last, new BlockPos(-1, 8, -1), "third_roof", rotation, true);

		// Growth starts at depth 1 from the roof piece with a zero offset, so the first tower is
		// placed relative to the roof's position and rotation.
		recursiveChildren(templates, SectionKind.TOWER, 1, last, BlockPos.ZERO, pieces, state, random);
		// Pieces reach the builder only after the whole tree is grown, so sections dropped by the
		// overlap check never get in.
		pieces.forEach(builder::addPiece);
	}

	private static EndCityPieces.EndCityPiece rootPiece(
		StructureTemplateManager templates,
		BlockPos pos,
		Rotation rotation,
		String template,
		boolean overwrite
	) {
		return new EndCityPieces.EndCityPiece(templates, template, pos, rotation, overwrite);
	}

	private static EndCityPieces.EndCityPiece createPiece(
		StructureTemplateManager templates,
		EndCityPieces.EndCityPiece parent,
		BlockPos offset,
		String template,
		Rotation rotation,
		boolean overwrite
	) {
		// The offset is given in the parent's frame and turned by the parent's rotation before it
		// is added. For example, with a parent at CLOCKWISE_90 the offset (1, -1, 0) becomes (0,
		// -1, 1). The new piece's own rotation is passed separately.
		BlockPos worldPos = parent.templatePosition().offset(offset.rotate(parent.getRotation()));
		return new EndCityPieces.EndCityPiece(templates, template, worldPos, rotation, overwrite);
	}

	private static EndCityPieces.EndCityPiece addPiece(
		StructureTemplateManager templates,
		List<StructurePiece> pieces,
		EndCityPieces.EndCityPiece parent,
		BlockPos offset,
		String template,
		Rotation rotation,
		boolean overwrite
	) {
		EndCityPieces.EndCityPiece piece = createPiece(templates, parent, offset, template, rotation, overwrite);
		pieces.add(piece);
		return piece;
	}

	private static boolean recursiveChildren(
		StructureTemplateManager templates,
		SectionKind kind,
		int depth,
		EndCityPieces.EndCityPiece parent,
		BlockPos offset,
		List<StructurePiece> pieces,
		GrowthState state,
		RandomSource random
	) {
		// Stops on depth or on the section budget. The budget counts sections started, not
		// sections kept.
		if (depth > state.scale.maxDepth || state.startedSections >= state.scale.maxSections) {
			return false;
		}
		// Counted before generating, so a section that fails or is later discarded still uses up
		// one slot of maxSections.
		state.startedSections++;

		List<StructurePiece> children = new ArrayList<>();
		// Each generator fills a fresh list. Nested recursiveChildren calls made inside it receive
		// that list, so deeper sections are checked against and added into the enclosing section's
		// pieces.
		boolean generated = switch (kind) {
			case HOUSE_TOWER -> generateHouseTower(templates, depth, parent, offset, children, state, random);
			case TOWER -> generateTower(templates, depth, parent, children, state, random);
			case TOWER_BRIDGE -> generateTowerBridge(templates, depth, parent, children, state, random);
			case FAT_TOWER -> generateFatTower(templates, depth, parent, children, state, random);
		};
		// A failed generator, or one that produced nothing, adds no pieces and passes its own
		// result up.
		if (!generated || children.isEmpty()) {
			return generated;
		}

		// Every child of this section gets one shared random tag, which replaces any genDepth set
		// by the generator.
		int childTag = random.nextInt();
		int parentTag = parent.getGenDepth();
		for (StructurePiece child : children) {
			child.setGenDepth(childTag);
			BoundingBox box = child.getBoundingBox();
			for (StructurePiece existing : pieces) {
				// Pieces carrying the parent's tag are exempt, so a section may touch the piece it
				// grows from. Any other overlap discards every child of the section.
				if (existing.getGenDepth() != parentTag && existing.getBoundingBox().intersects(box)) {
					return false;
				}
			}
		}
		pieces.addAll(children);
		return true;
	}

	private static boolean generateHouseTower(
		StructureTemplateManager templates,
		int depth,
		EndCityPieces.EndCityPiece parent,
		BlockPos offset,
		List<StructurePiece> pieces,
		GrowthState state,
		RandomSource random
	) {
		if (depth > state.scale.maxDepth) {
			return false;
		}

		Rotation rotation = parent.getRotation();
		EndCityPieces.EndCityPiece last = createPiece(templates, parent, offset, "base_floor", rotation, true);
		pieces.add(last);
		// Gives floors in minHouseFloors to 2: 0 to 2 for the default scale, 1 to 2 for medium and
		// large, always 2 for huge. minHouseFloors must stay below 3 or nextInt gets a
		// non-positive bound.
		int floors = state.scale.minHouseFloors + random.nextInt(3 - state.scale.minHouseFloors);
		if (floors == 0) {
			pieces.add(createPiece(templates, last, new BlockPos(-1, 4, -1), "base_roof", rotation, true));
			return true;
		}

		last = append(templates, pieces, last, new BlockPos(-1, 0, -1), "second_floor_2", rotation, false);
		if (floors == 1) {
			last = append(templates, pieces, last, new BlockPos(-1, 8, -1), "second_roof", rotation, false);
		} else {
			last = append(templates, pieces, last, new BlockPos(-1, 4, -1), "third_floor_2", rotation, false);
			last = append(templates, pieces, last, new BlockPos(-1, 8, -1), "third_roof", rotation, true);
		}
		if (floors >= 1) {
			// Reached only when floors is at least 1. The tower's result is ignored, so the house
			// is kept even if the tower above it is dropped.
			recursiveChildren(templates, SectionKind.TOWER, depth + 1, last, BlockPos.ZERO, pieces, state, random);
		}
		return true;
	}

	private static boolean generateTower(
		StructureTemplateManager templates,
		int depth,
		EndCityPieces.EndCityPiece parent,
		List<StructurePiece> pieces,
		GrowthState state,
		RandomSource random
	) {
		Rotation rotation = parent.getRotation();
		// The base is set 3 or 4 blocks in on x and z, and 3 below the parent.
		int xOff = 3 + random.nextInt(2);
		int zOff = 3 + random.nextInt(2);
		EndCityPieces.EndCityPiece last = createPiece(templates, parent, new BlockPos(xOff, -3, zOff), "tower_base", rotation, true);
		pieces.add(last);
		last = append(templates, pieces, last, new BlockPos(0, 7, 0), "tower_piece", rotation, true);

		// The first tower piece may become the bridge anchor. Later pieces can replace it, except
		// the topmost piece, which only carries the tower top.
		EndCityPieces.EndCityPiece bridgeAnchor = random.nextFloat() < state.scale.anchorChance ? last : null;
		// Default scale: 1 plus 0 to 2 gives 1 to 3 extra pieces; huge gives 4 to 9.
		int towerHeight = state.scale.minTowerSections + random.nextInt(state.scale.extraTowerSections + 1);
		for (int i = 0; i < towerHeight; i++) {
			last = append(templates, pieces, last, new BlockPos(0, 4, 0), "tower_piece", rotation, true);
			if (i < towerHeight - 1 && random.nextFloat() < state.scale.anchorChance) {
				bridgeAnchor = last;
			}
		}

		if (bridgeAnchor != null) {
			boolean[] used = new boolean[TOWER_BRIDGES.length];
			int branchCount = 0;
			// Sockets are tried from a random index, wrapping around the four entries.
			int forcedStart = random.nextInt(TOWER_BRIDGES.length);
			for (int n = 0; n < TOWER_BRIDGES.length; n++) {
				int index = (forcedStart + n) % TOWER_BRIDGES.length;
				BridgeAttachment attachment = TOWER_BRIDGES[index];
				// A socket is forced once the remaining sockets only just cover the missing
				// branches. With minTowerBranches 2 and none taken, n = 2 and n = 3 are forced; if
				// one was taken at n = 0, only n = 3 is.
				boolean force = branchCount < state.scale.minTowerBranches
					&& n >= TOWER_BRIDGES.length - (state.scale.minTowerBranches - branchCount);
				if (!force && random.nextFloat() >= state.scale.branchChance) {
					continue;
				}
				used[index] = true;
				branchCount++;
				// The bridge's rotation is the tower's rotation turned by the socket's rotation.
				Rotation childRotation = rotation.getRotated(attachment.rotation);
				EndCityPieces.EndCityPiece bridgeStart = createPiece(templates, bridgeAnchor, attachment.offset, "bridge_end", childRotation, true);
				pieces.add(bridgeStart);
				// The bridge_end piece stays even if the bridge section it starts is rejected.
				recursiveChildren(templates, SectionKind.TOWER_BRIDGE, depth + 1, bridgeStart, BlockPos.ZERO, pieces, state, random);
			}
			// The top sits on the last tower piece, not on the anchor.
			pieces.add(createPiece(templates, last, new BlockPos(-1, 4, -1), "tower_top", rotation, true));
			return true;
		}

		if (depth < state.scale.fatTowerCutoffDepth) {
			// A tower without bridges continues as a fat tower while shallow enough. A false
			// result drops the whole tower, since the enclosing recursiveChildren then keeps none
			// of its pieces.
			return recursiveChildren(templates, SectionKind.FAT_TOWER, depth + 1, last, BlockPos.ZERO, pieces, state, random);
		}

		pieces.add(createPiece(templates, last, new BlockPos(-1, 4, -1), "tower_top", rotation, true));
		return true;
	}

	private static boolean generateTowerBridge(
		StructureTemplateManager templates,
		int depth,
		EndCityPieces.EndCityPiece parent,
		List<StructurePiece> pieces,
		GrowthState state,
		RandomSource random
	) {
		Rotation rotation = parent.getRotation();
		// Default scale: 1 plus 0 to 2 gives 1 to 3 segments; huge: 4 plus 0 to 7 gives 4 to 11.
		int bridgeLength = state.scale.minBridgeLength + random.nextInt(3 + state.scale.bridgeLengthBonus);
		EndCityPieces.EndCityPiece first = createPiece(templates, parent, new BlockPos(0, 0, -4), "bridge_piece", rotation, true);
		first.setGenDepth(-1);
		pieces.add(first);

		EndCityPieces.EndCityPiece last = first;
		int nextY = 0;
		for (int i = 0; i < bridgeLength; i++) {
			// A flat piece starts level with the end of the previous piece and resets the rise.
			// Stairs advance 4 (steep) or 8 (gentle) blocks and make the next segment start 4
			// higher.
			if (random.nextBoolean()) {
				last = append(templates, pieces, last, new BlockPos(0, nextY, -4), "bridge_piece", rotation, true);
				nextY = 0;
			} else {
				boolean steep = random.nextBoolean();
				last = append(templates, pieces, last, new BlockPos(0, nextY, steep ? -4 : -8), steep ? "bridge_steep_stairs" : "bridge_gentle_stairs", rotation, true);
				nextY = 4;
			}
		}

		// Ships grow likelier with depth: 1 in 8 at depth 2, 1 in 4 at depth 6, and 1 in 2 from
		// depth 8 on, as long as fewer than maxShips exist.
		int shipDenominator = Math.max(2, 10 - Math.min(depth, 8));
		boolean makeShip = state.shipsCreated < state.scale.maxShips && random.nextInt(shipDenominator) == 0;
		// With a ship, the house beyond is optional and its result is ignored. Without one, the
		// house is required, and if it fails the whole bridge is rejected.
		if (makeShip) {
			int shipX = -8 + random.nextInt(8);
			int shipZ = -70 + random.nextInt(10);
			pieces.add(createPiece(templates, last, new BlockPos(shipX, nextY, shipZ), "ship", rotation, true));
			state.shipsCreated++;
			if (state.scale.continueAfterShip) {
				recursiveChildren(templates, SectionKind.HOUSE_TOWER, depth + 1, last, new BlockPos(-3, nextY + 1, -11), pieces, state, random);
			}
		} else if (!recursiveChildren(templates, SectionKind.HOUSE_TOWER, depth + 1, last, new BlockPos(-3, nextY + 1, -11), pieces, state, random)) {
			return false;
		}

		// The closing bridge_end is turned 180 degrees so that it faces back along the bridge.
		Rotation endRotation = rotation.getRotated(Rotation.CLOCKWISE_180);
		EndCityPieces.EndCityPiece end = createPiece(templates, last, new BlockPos(4, nextY, 0), "bridge_end", endRotation, true);
		end.setGenDepth(-1);
		pieces.add(end);
		return true;
	}

	private static boolean generateFatTower(
		StructureTemplateManager templates,
		int depth,
		EndCityPieces.EndCityPiece parent,
		List<StructurePiece> pieces,
		GrowthState state,
		RandomSource random
	) {
		Rotation rotation = parent.getRotation();
		EndCityPieces.EndCityPiece last = createPiece(templates, parent, new BlockPos(-3, 4, -3), "fat_tower_base", rotation, true);
		pieces.add(last);
		last = append(templates, pieces, last, new BlockPos(0, 4, 0), "fat_tower_middle", rotation, true);

		// Up to 2 plus extraFatTowerSections middles are added after the first. Past
		// minFatTowerSections, each further one has a 1 in 3 chance of ending the loop.
		int middleLimit = 2 + state.scale.extraFatTowerSections;
		for (int i = 0; i < middleLimit; i++) {
			if (i >= state.scale.minFatTowerSections && random.nextInt(3) == 0) {
				break;
			}
			last = append(templates, pieces, last, new BlockPos(0, 8, 0), "fat_tower_middle", rotation, true);
			// Each socket on each new middle branches on its own roll, so one level can start zero
			// to four bridges.
			for (BridgeAttachment attachment : FAT_TOWER_BRIDGES) {
				if (random.nextFloat() >= state.scale.fatBranchChance) {
					continue;
				}
				Rotation childRotation = rotation.getRotated(attachment.rotation);
				EndCityPieces.EndCityPiece bridgeStart = createPiece(templates, last, attachment.offset, "bridge_end", childRotation, true);
				pieces.add(bridgeStart);
				recursiveChildren(templates, SectionKind.TOWER_BRIDGE, depth + 1, bridgeStart, BlockPos.ZERO, pieces, state, random);
			}
		}

		pieces.add(createPiece(templates, last, new BlockPos(-2, 8, -2), "fat_tower_top", rotation, true));
		return true;
	}

	/**
	 * Same as addPiece: creates the piece in the parent's frame, adds it to the list and returns
	 * it as the next parent.
	 */
	private static EndCityPieces.EndCityPiece append(
		StructureTemplateManager templates,
		List<StructurePiece> pieces,
		EndCityPieces.EndCityPiece parent,
		BlockPos offset,
		String template,
		Rotation rotation,
		boolean overwrite
	) {
		EndCityPieces.EndCityPiece piece = createPiece(templates, parent, offset, template, rotation, overwrite);
		pieces.add(piece);
		return piece;
	}

	private enum SectionKind {
		HOUSE_TOWER,
		TOWER,
		TOWER_BRIDGE,
		FAT_TOWER
	}

	private record BridgeAttachment(Rotation rotation, BlockPos offset) {
	}

	/**
	 * Mutable counters shared across one city's recursion, next to the fixed scale.
	 */
	private static final class GrowthState {
		final CityScale scale;
		int shipsCreated;
		int startedSections;

		GrowthState(CityScale scale) {
			this.scale = scale;
		}
	}

	/**
	 * Tuning for one size setting. Chances are compared against nextFloat, counts feed nextInt
	 * bounds, and depths are compared against the recursion depth starting at 1.
	 */
	private record CityScale(
		int maxDepth,
		int maxSections,
		float anchorChance,
		float branchChance,
		float fatBranchChance,
		int minHouseFloors,
		int minTowerSections,
		int extraTowerSections,
		int minTowerBranches,
		int minBridgeLength,
		int bridgeLengthBonus,
		int minFatTowerSections,
		int extraFatTowerSections,
		int fatTowerCutoffDepth,
		int maxShips,
		boolean continueAfterShip
	) {
		static CityScale forSetting(String setting) {
			// The match ignores case. Any value that is not medium, large or huge falls to the
			// default case.
			return switch (setting.toLowerCase(Locale.ROOT)) {
				case "medium" -> new CityScale(
					11,
					32,
					0.68F,
					0.68F,
					0.64F,
					1,
					2,
					3,
					1,
					2,
					2,
					1,
					1,
					10,
					1,
					false
				);
				case "large" -> new CityScale(
					15,
					56,
					0.80F,
					0.80F,
					0.76F,
					1,
					3,
					4,
					2,
					3,
					3,
					2,
					2,
					14,
					2,
					true
				);
				case "huge" -> new CityScale(
					19,
					92,
					0.90F,
					0.88F,
					0.84F,
					2,
					4,
					5,
					3,
					4,
					5,
					3,
					3,
					18,
					4,
					true
				);
				default -> new CityScale(
					8,
					18,
					0.50F,
					0.50F,
					0.50F,
					0,
					1,
					2,
					0,
					1,
					0,
					0,
					0,
					7,
					1,
					false
				);
			};
		}
	}

	@Override
	public StructureType<?> type() {
		// Returns the registered type for this structure, which pairs with CODEC.
		return RangesWorldGen.SCALED_END_CITY.get();
	}
}
