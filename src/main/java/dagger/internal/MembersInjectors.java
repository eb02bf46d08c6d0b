package dagger.internal;

import com.lanrario.g.prrb.data.HiddenLevel;

/**
 * The game's hidden bonus room markers from the map's "hidden_bonus_level" layer (not Dagger's
 * class of this name): c,d fall; e,f spawn; g,h enter; i,j exit; a_3,b_3 the camera's left-x
 * range inside the room; k the room kind.
 */
public final class MembersInjectors {
    public float a_3, b_3, c, d, e, f, g, h, i, j;
    public HiddenLevel.HiddenType k = HiddenLevel.HiddenType.Under;
}
