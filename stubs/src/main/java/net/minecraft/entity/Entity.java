// Stand-in for Minecraft 1.12.2's Entity: position, motion and collision, riding, synchronized data and NBT.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.block.material.Material;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

/**
 * Unlike the game's, construction posts no Forge EntityConstructing event, and flags the game
 * keeps in synchronized data, such as sneaking, are plain fields.
 */
public abstract class Entity implements ICommandSender {
    private static int nextEntityId;

    public World world;
    public double prevPosX, prevPosY, prevPosZ;
    public double posX, posY, posZ;
    public double lastTickPosX, lastTickPosY, lastTickPosZ;
    public double motionX, motionY, motionZ;
    public float rotationYaw, rotationPitch;
    public float prevRotationYaw, prevRotationPitch;
    public boolean onGround;
    public boolean collidedHorizontally;
    public boolean collidedVertically;
    public boolean velocityChanged;
    public boolean isDead;
    public boolean preventEntitySpawning;
    public float width = 0.6F;
    public float height = 1.8F;
    public float stepHeight;
    public float fallDistance;
    public int ticksExisted;
    protected Random rand = new Random();
    protected EntityDataManager dataManager;
    protected UUID entityUniqueID = UUID.randomUUID();
    private int entityId = nextEntityId++;
    private AxisAlignedBB boundingBox = new AxisAlignedBB(0, 0, 0, 0, 0, 0);
    private final List<Entity> riddenByEntities = new ArrayList<>();
    @Nullable private Entity ridingEntity;
    private boolean sneaking;

    public Entity(World world) {
        this.world = world;
        setPosition(0, 0, 0);
        dataManager = new EntityDataManager(this);
        entityInit();
    }

    protected abstract void entityInit();

    protected abstract void readEntityFromNBT(NBTTagCompound tag);

    protected abstract void writeEntityToNBT(NBTTagCompound tag);

    public int getEntityId() { return entityId; }
    public void setEntityId(int id) { entityId = id; }
    public UUID getUniqueID() { return entityUniqueID; }
    public EntityDataManager getDataManager() { return dataManager; }
    public void notifyDataManagerChange(DataParameter<?> key) { }

    /**
     * Only saves the previous position and angles and counts the tick; the game's also handles
     * fire, water, lava and portals.
     */
    public void onUpdate() {
        prevPosX = posX;
        prevPosY = posY;
        prevPosZ = posZ;
        prevRotationYaw = rotationYaw;
        prevRotationPitch = rotationPitch;
        ticksExisted++;
    }

    /**
     * Recentres the box; the game's keeps its minimum corner and may call move when the width
     * grows.
     */
    protected void setSize(float width, float height) {
        if (width == this.width && height == this.height) return;
        this.width = width;
        this.height = height;
        setPosition(posX, posY, posZ);
    }

    public void setPosition(double x, double y, double z) {
        posX = x;
        posY = y;
        posZ = z;
        float half = width / 2.0F;
        boundingBox = new AxisAlignedBB(x - half, y, z - half, x + half, y + height, z + half);
    }

    protected void setRotation(float yaw, float pitch) {
        rotationYaw = yaw % 360.0F;
        rotationPitch = pitch % 360.0F;
    }

    public void setPositionAndRotationDirect(double x, double y, double z, float yaw, float pitch, int steps, boolean teleport) {
        setPosition(x, y, z);
        setRotation(yaw, pitch);
    }

    public AxisAlignedBB getEntityBoundingBox() { return boundingBox; }
    public Vec3d getPositionVector() { return new Vec3d(posX, posY, posZ); }
    public float getEyeHeight() { return height * 0.85F; }

    public double getDistanceSq(Entity other) {
        double dx = posX - other.posX, dy = posY - other.posY, dz = posZ - other.posZ;
        return dx * dx + dy * dy + dz * dz;
    }

    public EnumFacing getHorizontalFacing() {
        return EnumFacing.byHorizontalIndex((int) Math.floor(rotationYaw * 4.0F / 360.0F + 0.5D) & 3);
    }

    /**
     * Moves by the given amounts, stopping at the collision boxes of blocks and entities one axis at a
     * time (y, then x, then z); a grounded entity may instead climb up to stepHeight when that gets it
     * further.
     */
    public void move(MoverType type, double x, double y, double z) {
        // Ignores the mover type, and unlike the game's never adds to fallDistance, stops a
        // sneaking entity at edges or slows it in webs.
        double wantedX = x, wantedY = y, wantedZ = z;
        AxisAlignedBB start = getEntityBoundingBox();
        List<AxisAlignedBB> obstacles = world.getCollisionBoxes(this, start.expand(x, y, z));
        AxisAlignedBB box = start;
        y = clip(obstacles, box, y, 1);
        box = box.offset(0, y, 0);
        x = clip(obstacles, box, x, 0);
        box = box.offset(x, 0, 0);
        z = clip(obstacles, box, z, 2);
        box = box.offset(0, 0, z);
        boolean grounded = onGround || wantedY != y && wantedY < 0;
        if (stepHeight > 0 && grounded && (wantedX != x || wantedZ != z)) {
            List<AxisAlignedBB> stepObstacles = world.getCollisionBoxes(this, start.expand(wantedX, stepHeight, wantedZ));
            AxisAlignedBB step = start;
            double up = clip(stepObstacles, step, stepHeight, 1);
            step = step.offset(0, up, 0);
            double stepX = clip(stepObstacles, step, wantedX, 0);
            step = step.offset(stepX, 0, 0);
            double stepZ = clip(stepObstacles, step, wantedZ, 2);
            step = step.offset(0, 0, stepZ);
            double down = clip(world.getCollisionBoxes(this, step.expand(0, Math.min(0, wantedY) - up, 0)), step, Math.min(0, wantedY) - up, 1);
            step = step.offset(0, down, 0);
            if (stepX * stepX + stepZ * stepZ > x * x + z * z) {
                x = stepX;
                y = up + down;
                z = stepZ;
                box = step;
            }
        }
        boundingBox = box;
        posX = (box.minX + box.maxX) / 2.0D;
        posY = box.minY;
        posZ = (box.minZ + box.maxZ) / 2.0D;
        collidedHorizontally = wantedX != x || wantedZ != z;
        collidedVertically = wantedY != y;
        onGround = collidedVertically && wantedY < 0;
        if (wantedX != x) motionX = 0;
        if (wantedY != y) motionY = 0;
        if (wantedZ != z) motionZ = 0;
    }

    /** Shortens a move along one axis (0 x, 1 y, 2 z) so the box stops at the first obstacle. */
    private static double clip(List<AxisAlignedBB> obstacles, AxisAlignedBB box, double offset, int axis) {
        for (AxisAlignedBB o : obstacles) {
            boolean overlapX = o.maxX > box.minX && o.minX < box.maxX;
            boolean overlapY = o.maxY > box.minY && o.minY < box.maxY;
            boolean overlapZ = o.maxZ > box.minZ && o.minZ < box.maxZ;
            if (axis == 0 && overlapY && overlapZ) {
                if (offset > 0 && box.maxX <= o.minX) offset = Math.min(offset, o.minX - box.maxX);
                else if (offset < 0 && box.minX >= o.maxX) offset = Math.max(offset, o.maxX - box.minX);
            } else if (axis == 1 && overlapX && overlapZ) {
                if (offset > 0 && box.maxY <= o.minY) offset = Math.min(offset, o.minY - box.maxY);
                else if (offset < 0 && box.minY >= o.maxY) offset = Math.max(offset, o.maxY - box.minY);
            } else if (axis == 2 && overlapX && overlapY) {
                if (offset > 0 && box.maxZ <= o.minZ) offset = Math.min(offset, o.minZ - box.maxZ);
                else if (offset < 0 && box.minZ >= o.maxZ) offset = Math.max(offset, o.maxZ - box.minZ);
            }
        }
        return offset;
    }

    /**
     * Rescans the overlapped blocks each call; the game's returns a flag its tick sets, using a
     * vertically shrunk box.
     */
    public boolean isInWater() {
        AxisAlignedBB box = getEntityBoundingBox();
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++)
                    if (world.getBlockState(new BlockPos(x, y, z)).getMaterial() == Material.WATER) return true;
        return false;
    }

    public boolean isInsideOfMaterial(Material material) {
        // For liquids the game's also requires the eye to be below the surface within that block.
        return world.getBlockState(new BlockPos(posX, posY + getEyeHeight(), posZ)).getMaterial() == material;
    }

    // Riding
    public boolean startRiding(Entity vehicle) {
        // Skips the game's ride cooldown, its refusal to mount an entity riding this one, and
        // Forge's mount check.
        if (vehicle == this || !vehicle.canFitPassenger(this)) return false;
        if (isRiding()) dismountRidingEntity();
        ridingEntity = vehicle;
        vehicle.riddenByEntities.add(this);
        return true;
    }

    public void dismountRidingEntity() {
        if (ridingEntity == null) return;
        Entity vehicle = ridingEntity;
        ridingEntity = null;
        vehicle.removePassenger(this);
    }

    public void removePassengers() {
        for (Entity passenger : new ArrayList<>(riddenByEntities)) passenger.dismountRidingEntity();
    }

    protected void removePassenger(Entity passenger) { riddenByEntities.remove(passenger); }
    protected boolean canFitPassenger(Entity passenger) { return riddenByEntities.isEmpty(); }
    public List<Entity> getPassengers() { return riddenByEntities; }
    public boolean isPassenger(Entity entity) { return riddenByEntities.contains(entity); }
    public boolean isRiding() { return ridingEntity != null; }
    @Nullable public Entity getRidingEntity() { return ridingEntity; }
    @Nullable public Entity getControllingPassenger() { return null; }
    public boolean shouldRiderSit() { return true; }
    public boolean canPassengerSteer() { return false; }

    public void updatePassenger(Entity passenger) {
        // The game's also adds the passenger's own y offset, negative for players.
        if (isPassenger(passenger)) passenger.setPosition(posX, posY + height * 0.75D, posZ);
    }

    /** One tick of a passenger: its own update, then its vehicle places it. */
    public void updateRidden() {
        motionX = 0;
        motionY = 0;
        motionZ = 0;
        onUpdate();
        if (ridingEntity != null) ridingEntity.updatePassenger(this);
    }

    // Interaction
    public EnumActionResult applyPlayerInteraction(EntityPlayer player, Vec3d hitPosition, EnumHand hand) { return EnumActionResult.PASS; }
    public boolean processInitialInteract(EntityPlayer player, EnumHand hand) { return false; }
    public boolean attackEntityFrom(DamageSource source, float amount) { return false; }
    public boolean isEntityInvulnerable(DamageSource source) { return false; }
    public boolean canBeCollidedWith() { return false; }
    @Nullable public AxisAlignedBB getCollisionBoundingBox() { return null; }
    public void handleStatusUpdate(byte id) { }
    public boolean isGlowing() { return false; }
    public boolean isSneaking() { return sneaking; }
    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }
    public void markVelocityChanged() { velocityChanged = true; }
    public int getBrightnessForRender() { return 0xF000F0; }

    @Override
    public boolean canUseCommand(int permissionLevel, String commandName) { return false; }

    public void setDead() { isDead = true; }
    public boolean isEntityAlive() { return !isDead; }

    public EntityItem entityDropItem(ItemStack stack, float offsetY) {
        // The game's returns null for an empty stack and sets a default pickup delay; neither
        // happens here.
        EntityItem item = new EntityItem(world, posX, posY + offsetY, posZ, stack);
        world.spawnEntity(item);
        return item;
    }

    // Saving
    public NBTTagCompound writeToNBT(NBTTagCompound tag) {
        // The game's saves Pos and Rotation lists, motion and more under other keys, so its tags
        // do not read back here.
        tag.setDouble("PosX", posX);
        tag.setDouble("PosY", posY);
        tag.setDouble("PosZ", posZ);
        tag.setFloat("Yaw", rotationYaw);
        tag.setFloat("Pitch", rotationPitch);
        tag.setUniqueId("UUID", entityUniqueID);
        writeEntityToNBT(tag);
        return tag;
    }

    public void readFromNBT(NBTTagCompound tag) {
        setPosition(tag.getDouble("PosX"), tag.getDouble("PosY"), tag.getDouble("PosZ"));
        rotationYaw = prevRotationYaw = tag.getFloat("Yaw");
        rotationPitch = prevRotationPitch = tag.getFloat("Pitch");
        if (tag.hasUniqueId("UUID")) entityUniqueID = tag.getUniqueId("UUID");
        readEntityFromNBT(tag);
    }

    @Override
    public String toString() { return getClass().getSimpleName() + "#" + entityId + String.format("(%.2f, %.2f, %.2f)", posX, posY, posZ); }
}
