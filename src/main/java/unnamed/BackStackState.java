/*
 * Snapshots a fragment back stack record into flat arrays and primitives so it can cross a Parcel,
 * and rebuilds it from one. The record constructor flattens each op into five ints, plus a
 * parallel who list and two ordinal arrays. writeToParcel and the Parcel constructor then move the
 * same fields in one fixed order, so the read sequence must mirror the write sequence exactly or
 * every later field shifts.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

@SuppressLint(value={"BanParcelableUsage"})
public final class BackStackState
implements Parcelable {
    // Creator the platform looks up by name to rebuild instances from a parcel.
    public static final Parcelable.Creator CREATOR = new ParcelCreator(7);
    public final CharSequence breadCrumbShortTitle;
    public final int breadCrumbShortTitleRes;
    public final CharSequence breadCrumbTitle;
    // Parallel to the ops, one entry per op: the fragment's mWho, or null when the op carries no
    // fragment.
    public final ArrayList fragmentWhos;
    // Ordinal of each op's currentState, indexed like fragmentWhos; stateOrdinals holds the
    // matching targetState ordinals.
    public final int[] commandOrdinals;
    public final String name;
    // Five ints per op, in the order fragmentId, sizeHint, flags, requestCode, containerId. Op k
    // starts at index 5k, so three ops fill 15 values and the second op occupies indices 5 to 9.
    public final int[] ops;
    public final ArrayList sharedElementSourceNames;
    public final ArrayList sharedElementTargetNames;
    public final int[] stateOrdinals;
    public final int shortTitleRes;
    public final int titleRes;
    public final int transition;
    public final boolean reorderingAllowed;

    public BackStackState(BackStackRecord backStackRecord) {
        int opCount = backStackRecord.ops.size();
        this.ops = new int[opCount * 5];
        // Only records marked for the back stack can be captured; any other record fails with
        // IllegalStateException.
        if (!backStackRecord.addToBackStack) {
            throw new IllegalStateException("Not on back stack");
        }
        this.fragmentWhos = new ArrayList(opCount);
        this.commandOrdinals = new int[opCount];
        this.stateOrdinals = new int[opCount];
        int index = 0;
        for (int opIndex = 0; opIndex < opCount; ++opIndex) {
            FragmentState op = (FragmentState)backStackRecord.ops.get(opIndex);
            // index advances once per write, so these five writes must stay in the order that
            // readers of ops expect.
            this.ops[index++] = op.fragmentId;
            Fragment fragment = op.fragment;
            this.fragmentWhos.add(fragment != null ? fragment.mWho : null);
            this.ops[index++] = op.sizeHint;
            this.ops[index++] = op.flags;
            this.ops[index++] = op.requestCode;
            this.ops[index++] = op.containerId;
            this.commandOrdinals[opIndex] = op.currentState.ordinal();
            this.stateOrdinals[opIndex] = op.targetState.ordinal();
        }
        this.transition = backStackRecord.transition;
        this.name = backStackRecord.name;
        this.titleRes = backStackRecord.titleRes;
        this.shortTitleRes = backStackRecord.shortTitleRes;
        this.breadCrumbTitle = backStackRecord.breadCrumbTitle;
        this.breadCrumbShortTitleRes = backStackRecord.breadCrumbShortTitleRes;
        this.breadCrumbShortTitle = backStackRecord.breadCrumbShortTitle;
        // The name lists are assigned by reference, so this state shares the record's list
        // objects.
        this.sharedElementSourceNames = backStackRecord.sharedElementSourceNames;
        this.sharedElementTargetNames = backStackRecord.sharedElementTargetNames;
        this.reorderingAllowed = backStackRecord.reorderingAllowed;
    }

    public BackStackState(Parcel parcel) {
        this.ops = parcel.createIntArray();
        this.fragmentWhos = parcel.createStringArrayList();
        this.commandOrdinals = parcel.createIntArray();
        this.stateOrdinals = parcel.createIntArray();
        this.transition = parcel.readInt();
        this.name = parcel.readString();
        this.titleRes = parcel.readInt();
        this.shortTitleRes = parcel.readInt();
        // CharSequence titles go through the TextUtils creator so styled text survives the trip;
        // writeToParcel uses the matching TextUtils writer.
        this.breadCrumbTitle = (CharSequence)TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        this.breadCrumbShortTitleRes = parcel.readInt();
        this.breadCrumbShortTitle = (CharSequence)TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        this.sharedElementSourceNames = parcel.createStringArrayList();
        this.sharedElementTargetNames = parcel.createStringArrayList();
        // Any non-zero int restores true, matching the 1 or 0 written by writeToParcel.
        int reorderingFlag = parcel.readInt();
        boolean allowed = true;
        if (reorderingFlag == 0) {
            allowed = false;
        }
        this.reorderingAllowed = allowed;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeIntArray(this.ops);
        parcel.writeStringList(this.fragmentWhos);
        parcel.writeIntArray(this.commandOrdinals);
        parcel.writeIntArray(this.stateOrdinals);
        parcel.writeInt(this.transition);
        parcel.writeString(this.name);
        parcel.writeInt(this.titleRes);
        parcel.writeInt(this.shortTitleRes);
        TextUtils.writeToParcel((CharSequence)this.breadCrumbTitle, (Parcel)parcel, (int)0);
        parcel.writeInt(this.breadCrumbShortTitleRes);
        TextUtils.writeToParcel((CharSequence)this.breadCrumbShortTitle, (Parcel)parcel, (int)0);
        parcel.writeStringList(this.sharedElementSourceNames);
        parcel.writeStringList(this.sharedElementTargetNames);
        parcel.writeInt(this.reorderingAllowed ? 1 : 0);
    }
}
