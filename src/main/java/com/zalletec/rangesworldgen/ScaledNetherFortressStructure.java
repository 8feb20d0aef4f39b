/*
 * Builds a Nether Fortress from several vanilla fortress hubs laid out in a grid 95 blocks apart,
 * joined by straight bridge segments. generatePieces picks the hub layout from the size setting,
 * adds a start piece for each hub, and adds the connecting bridges. It then grows each hub in turn
 * through vanilla's pending-children loop. Finally it moves all pieces into one height band.
 * Because hubs grow one after another in the same builder, each hub grows with the pieces of
 * earlier hubs and of the bridges already in place.
 */
package com.zalletec.rangesworldgen;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.structures.NetherFortressPieces;

public final class ScaledNetherFortressStructure extends Structure {
	public static final MapCodec<ScaledNetherFortressStructure> CODEC = simpleCodec(ScaledNetherFortressStructure::new);
	/**
	 * Distance in blocks between neighbouring hubs on x or z.
	 */
	private static final int HUB_SPACING = 95;

	public ScaledNetherFortressStructure(StructureSettings settings) {
		super(settings);
	}

	@Override
	public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
		ChunkPos chunk = context.chunkPos();
		// The stub is always returned, with no terrain check. Its position is the chunk's corner
		// at y 64.
		BlockPos start = new BlockPos(chunk.getMinBlockX(), 64, chunk.getMinBlockZ());
		return Optional.of(new GenerationStub(start, builder -> generatePieces(builder, context)));
	}

	private static void generatePieces(StructurePiecesBuilder builder, GenerationContext context) {
		String setting = Config.FORTRESS_SIZE.get().toLowerCase(Locale.ROOT);
		// Medium gives 3 hubs in a row on x. Any other value gives 5 in a plus shape, and huge
		// adds the 4 corners for 9.
		List<int[]> hubs = hubOffsets(setting);

		// Hub offsets are measured from block 2 of the chunk on x and z.
		int baseX = context.chunkPos().getBlockX(2);
		int baseZ = context.chunkPos().getBlockZ(2);
		RandomSource random = context.random();
		List<NetherFortressPieces.StartPiece> starts = new ArrayList<>();
		for (int[] hub : hubs) {
			NetherFortressPieces.StartPiece start = new NetherFortressPieces.StartPiece(random, baseX + hub[0], baseZ + hub[1]);
			starts.add(start);
			builder.addPiece(start);
		}

		// Always connect the center to at least two separate wings.
		connect(builder, random, baseX, baseZ, 0, 0, HUB_SPACING, 0);
		// Medium links the centre to its two x neighbours. Other sizes link the centre to all four
		// side hubs.
		if (!setting.equals("medium")) {
			connect(builder, random, baseX, baseZ, 0, 0, -HUB_SPACING, 0);
			connect(builder, random, baseX, baseZ, 0, 0, 0, HUB_SPACING);
			connect(builder, random, baseX, baseZ, 0, 0, 0, -HUB_SPACING);
		} else {
			connect(builder, random, baseX, baseZ, 0, 0, -HUB_SPACING, 0);
		}
		if (setting.equals("huge")) {
			// Corner hubs are linked from the north and south hubs along x, not from the centre.
			connect(builder, random, baseX, baseZ, 0, HUB_SPACING, HUB_SPACING, HUB_SPACING);
			connect(builder, random, baseX, baseZ, 0, HUB_SPACING, -HUB_SPACING, HUB_SPACING);
			connect(builder, random, baseX, baseZ, 0, -HUB_SPACING, HUB_SPACING, -HUB_SPACING);
			connect(builder, random, baseX, baseZ, 0, -HUB_SPACING, -HUB_SPACING, -HUB_SPACING);
		}

		for (NetherFortressPieces.StartPiece start : starts) {
			new NetherFortressPieces.StartPiece(random, -1_000_000, -1_000_000);
			// addChildren on the start queues pieces in its pendingChildren. The loop removes one
			// at a random index and expands it, which may queue more, until the queue is empty.
			start.addChildren(start, builder, random);
			List<StructurePiece> pending = start.pendingChildren;
			while (!pending.isEmpty()) {
				StructurePiece piece = pending.remove(random.nextInt(pending.size()));
				piece.addChildren(start, builder, random);
			}
		}
		// Moves the whole piece set vertically into the 48 to 70 band, so the fixed y 67 of the
		// bridges moves with the hubs.
		builder.moveInsideHeights(random, 48, 70);
	}

	private static List<int[]> hubOffsets(String setting) {
		List<int[]> hubs = new ArrayList<>();
		hubs.add(new int[] {0, 0});
		hubs.add(new int[] {HUB_SPACING, 0});
		hubs.add(new int[] {-HUB_SPACING, 0});
		if (!setting.equals("medium")) {
			hubs.add(new int[] {0, HUB_SPACING});
			hubs.add(new int[] {0, -HUB_SPACING});
		}
		if (setting.equals("huge")) {
			hubs.add(new int[] {HUB_SPACING, HUB_SPACING});
			hubs.add(new int[] {-HUB_SPACING, HUB_SPACING});
			hubs.add(new int[] {HUB_SPACING, -HUB_SPACING});
			hubs.add(new int[] {-HUB_SPACING, -HUB_SPACING});
		}
		return hubs;
	}

	private static void connect(
		StructurePiecesBuilder builder,
		RandomSource random,
		int baseX,
		int baseZ,
		int fromX,
		int fromZ,
		int toX,
		int toZ
	) {
		Direction direction;
		int firstX;
		int firstZ;
		// The first direction test that differs wins, so a pair differing on both axes is bridged
		// along x only. The first segment starts 19 past the hub's edge on the far side, or 1
		// before it on the near side, and 9 in on the other axis.
		if (toX > fromX) {
			direction = Direction.EAST;
			firstX = baseX + fromX + 19;
			firstZ = baseZ + fromZ + 9;
		} else if (toX < fromX) {
			direction = Direction.WEST;
			firstX = baseX + fromX - 1;
			firstZ = baseZ + fromZ + 9;
		} else if (toZ > fromZ) {
			direction = Direction.SOUTH;
			firstX = baseX + fromX + 9;
			firstZ = baseZ + fromZ + 19;
		} else {
			direction = Direction.NORTH;
			firstX = baseX + fromX + 9;
			firstZ = baseZ + fromZ - 1;
		}

		// Four 19-block segments end to end span 76 blocks out from the starting hub.
		for (int i = 0; i < 4; i++) {
			int x = firstX + direction.getStepX() * 19 * i;
			int z = firstZ + direction.getStepZ() * 19 * i;
			// Each segment box is 5 wide, 10 high and 19 long, at y 67, oriented along the travel
			// direction.
			BoundingBox box = BoundingBox.orientBox(x, 67, z, -1, -3, 0, 5, 10, 19, direction);
			builder.addPiece(new NetherFortressPieces.BridgeStraight(1, random, box, direction));
		}
	}

	@Override
	public StructureType<?> type() {
		return RangesWorldGen.SCALED_FORTRESS.get();
	}
}
