package app.network

/**
 * The mappers of the instance-init and journey-planner requests ([InitFactory], [JpFactory]):
 * both hand on the answer's body as the text it came as, for the caller to parse.
 */
object StringResponseMapper {
    @JvmField
    val ForInit: ResponseMapper<String> = ResponseMapper.PassThrough

    @JvmField
    val ForJourneyPlanner: ResponseMapper<String> = ResponseMapper.PassThrough
}
