package u0

/** The subject that m_2 hands to one of l_2's methods. */
interface n_2
