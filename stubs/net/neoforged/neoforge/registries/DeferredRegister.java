/* Stand-in for the host (Minecraft/NeoForge/DFU): only what the mod calls, done plainly. */
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/** Collects a mod's entries for one registry and adds them when that registry's RegisterEvent fires. */
public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean registeredToBus;

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String namespace) { return new DeferredRegister<>(key, namespace); }
    public static Blocks createBlocks(String namespace) { return new Blocks(namespace); }
    public static Items createItems(String namespace) { return new Items(namespace); }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        if (registeredToBus) throw new IllegalStateException("Cannot register new entries to DeferredRegister after it was registered to an event bus");
        DeferredHolder<T, I> holder = createHolder(ResourceLocation.fromNamespaceAndPath(namespace, name));
        // A name registered twice is not rejected in this stub, unlike NeoForge, which throws
        // IllegalArgumentException for a duplicate registration.
        entries.put(holder, supplier);
        return holder;
    }

    @SuppressWarnings("unchecked")
    protected <I extends T> DeferredHolder<T, I> createHolder(ResourceLocation id) {
        return new DeferredHolder<>(ResourceKey.create((ResourceKey<Registry<T>>) registryKey, id));
    }

    public void register(IEventBus bus) {
        if (registeredToBus) throw new IllegalStateException("Cannot register DeferredRegister to more than one event bus.");
        registeredToBus = true;
        bus.addListener(net.neoforged.neoforge.registries.RegisterEvent.class, event -> {
            for (Map.Entry<DeferredHolder<T, ? extends T>, Supplier<? extends T>> e : entries.entrySet()) {
                Supplier<? extends T> supplier = e.getValue();
                event.register(registryKey, e.getKey().getId(), supplier::get);
            }
        });
    }

    public List<DeferredHolder<T, ? extends T>> getEntries() { return new ArrayList<>(entries.keySet()); }
    public ResourceKey<? extends Registry<T>> getRegistryKey() { return registryKey; }

    public static class Blocks extends DeferredRegister<Block> {
        Blocks(String namespace) { super(Registries.BLOCK, namespace); }
        @SuppressWarnings("unchecked")
        public <B extends Block> DeferredBlock<B> register(String name, Supplier<? extends B> supplier) { return (DeferredBlock<B>) super.<B>register(name, supplier); }
        @SuppressWarnings("unchecked")
        @Override protected <I extends Block> DeferredHolder<Block, I> createHolder(ResourceLocation id) { return (DeferredHolder<Block, I>) new DeferredBlock<>(id); }
    }

    /**
     * The holders made here are plain DeferredHolder objects with no item helpers, unlike
     * NeoForge's Items register, whose entries are DeferredItem.
     */
    public static class Items extends DeferredRegister<Item> {
        Items(String namespace) { super(Registries.ITEM, namespace); }
    }
}
