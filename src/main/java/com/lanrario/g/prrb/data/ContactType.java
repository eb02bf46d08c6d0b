/*
 * Categories of physics objects that ContactHandler compares when matching a contact pair.
 */
package com.lanrario.g.prrb.data;

public enum ContactType {
    StagePhysic,
    OtherPhysic,
    Player,
    PlayerBullet,
    EnemyMonster,
    EnemyBullet,
    EnemyCover,
    Bonus,
    Trap,
    BlockBoxs,
    FinishFlag,
    HintSign
}
