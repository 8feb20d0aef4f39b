/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.minecraft.world.level.levelgen.structure.structures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** End city pieces: each is its named template, turned about its template position. */
public final class EndCityPieces {
    private EndCityPieces() {}

    public static class EndCityPiece extends StructurePiece {
        private final String templateName;
        private final BlockPos templatePosition;
        private final Rotation rotation;
        private final boolean overwrite;

        public EndCityPiece(StructureTemplateManager templates, String name, BlockPos pos, Rotation rotation, boolean overwrite) {
            super(0, box(templates.getSize(ResourceLocation.withDefaultNamespace("end_city/" + name)), pos, rotation), Direction.NORTH);
            this.templateName = name;
            this.templatePosition = pos;
            this.rotation = rotation;
            this.overwrite = overwrite;
        }

        private static BoundingBox box(Vec3i size, BlockPos pos, Rotation rotation) {
            BlockPos far = new BlockPos(size.getX() - 1, size.getY() - 1, size.getZ() - 1).rotate(rotation);
            return new BoundingBox(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + far.getX(), pos.getY() + far.getY(), pos.getZ() + far.getZ());
        }

        public BlockPos templatePosition() { return templatePosition; }
        public Rotation getRotation() { return rotation; }
        public String templateName() { return templateName; }

        /**
         * Only a hollow purpur box is filled, with slabs when the name contains "roof" and air
         * inside when overwrite is set; the game places the named template's own blocks instead.
         */
        @Override protected BlockState blockAt(BlockPos pos) {
            if (onShell(pos)) return templateName.contains("roof") ? Blocks.PURPUR_SLAB.defaultBlockState() : Blocks.PURPUR_BLOCK.defaultBlockState();
            return overwrite ? Blocks.AIR.defaultBlockState() : null;
        }
    }
}
